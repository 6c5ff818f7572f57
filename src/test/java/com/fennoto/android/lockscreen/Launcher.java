/*
 * Finds the activity the manifest marks as launcher through the package manager's launch intent,
 * starts it in Robolectric with that intent, and prints the class, the fragment in R.id.container,
 * the next activity it started and the latest toast. It asserts nothing, so it fails only if
 * starting the activity throws. It does not extend AppTestSupport, so the view model factory is
 * not reset before it runs.
 */
package com.fennoto.android.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lock.screen.roblox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app's launcher activity in Robolectric, as Android would, and prints which screen shows.
 * Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name is known only at run time, hence the unchecked cast suppressed above.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume; the cast to FragmentActivity gives access to the
        // fragment manager below.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper runs work the activity posted while starting, such as fragment
        // transactions, before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + launcher.getSimpleName());
        System.out.println("Screen: " + (shown != null ? shown.getClass().getSimpleName() : "none"));
        System.out.println("Next activity: " + (next != null ? next.getComponent().getShortClassName() : "none"));
        // Prints null when no toast was shown.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
