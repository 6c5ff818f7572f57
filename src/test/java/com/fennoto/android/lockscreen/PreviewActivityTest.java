/*
 * Opens PreviewActivity with a saved wallpaper, waits for it to be decoded off the main thread,
 * and checks that tapping the background hides the pin pad and its field and a second tap shows
 * them again. It then recreates the activity, as a configuration change does, and requires exactly
 * one PreviewFragment, so the restored fragment is not added a second time.
 */
package com.fennoto.android.lockscreen;

import android.view.View;
import android.widget.ImageView;

import com.fennoto.android.lockscreen.ui.preview.PreviewActivity;
import com.fennoto.android.lockscreen.ui.preview.PreviewFragment;
import com.lock.screen.roblox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class PreviewActivityTest extends AppTestSupport {

    @Test
    public void showsTheSavedWallpaperAndATapTogglesThePad() throws Exception {
        saveWallpaper();
        // The controller is kept so the activity can be recreated below.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity activity = controller.get();
        ImageView background = activity.findViewById(R.id.backgroundImage);
        waitFor(() -> background.getDrawable() != null);

        background.performClick();
        // Hidden views use GONE, so they take no room in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.gridLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pinCodeView).getVisibility());
        background.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pinCodeView).getVisibility());

        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PreviewFragment).count());
    }
}
