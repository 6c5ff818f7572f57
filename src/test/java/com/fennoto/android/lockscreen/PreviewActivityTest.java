package com.fennoto.android.lockscreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fennoto.android.lockscreen.ui.preview.PreviewActivity;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

public class PreviewActivityTest extends AppTestSupport {

    @Test
    public void showsTheSavedWallpaperAndATapTogglesThePad() throws Exception {
        File wallpaper = new File(app.getFilesDir(), "wallpaper_1.jpg");
        try (FileOutputStream out = new FileOutputStream(wallpaper)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LockSettings.saveWallpaper(app, "1", wallpaper.getPath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ImageView background = activity.findViewById(R.id.backgroundImage);
        waitFor(() -> background.getDrawable() != null);

        background.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gridLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pinCodeView).getVisibility());
        background.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pinCodeView).getVisibility());
    }
}
