package com.fennoto.android.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests, with their shared helpers: typing on the PIN pad, waiting for
 * background work, reading views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Android keeps one Application per process, and lifecycle's view model factory keeps the first one it
     * meets; Robolectric makes a new Application for each test, so the factory must forget the last one.
     */
    @Before
    public void forgetTheLastTestsApplication() throws Exception {
        // The field is static, so set() below takes null as its target object.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
    /**
     * Ordered from zero so that a digit's value is its index; type() maps '7' to DIGITS[7].
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /**
     * A 4 by 4 image encoded as PNG, which is enough for the image loader to produce a drawable.
     */
    protected static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Saves a picture to the app's files and records it as the wallpaper, as applying one does. */
    protected void saveWallpaper() throws IOException {
        File wallpaper = new File(app.getFilesDir(), "wallpaper_1.jpg");
        Files.write(wallpaper.toPath(), png());
        LockSettings.saveWallpaper(app, "1", wallpaper.getPath());
    }

    /**
     * Takes digits only; any other character falls outside DIGITS.
     */
    protected static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart, about 10 seconds, idling the main looper each time
        // so posted results reach the views.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth first; returns the first view whose text matches exactly, or null when none does.
     */
    protected static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
