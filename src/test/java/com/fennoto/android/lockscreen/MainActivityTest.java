/*
 * Drives MainActivity and its MainFragment: each row starts its screen, the pin row passes a
 * create or change state, and the lock toggle turns on only when the app may draw overlays and a
 * pin has been created. When a condition is missing the toggle springs back and a snackbar offers
 * the step, whose action starts the matching screen. With both met the toggle starts
 * StartReceiverService and schedules one ScreenService job, and turning it off undoes both.
 */
package com.fennoto.android.lockscreen;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.fennoto.android.lockscreen.services.ScreenService;
import com.fennoto.android.lockscreen.services.StartReceiverService;
import com.fennoto.android.lockscreen.ui.main.MainActivity;
import com.fennoto.android.lockscreen.ui.main.MainFragment;
import com.fennoto.android.lockscreen.ui.pinCode.PinActivity;
import com.fennoto.android.lockscreen.ui.pinCode.PinVm;
import com.fennoto.android.lockscreen.ui.preview.PreviewActivity;
import com.fennoto.android.lockscreen.ui.wallpaper.WallpaperActivity;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestSupport {
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds its fragment in a transaction, so the looper is idled before any view
        // in it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent nextStarted(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps started activities in a queue and this call takes the oldest, so each
        // row's intent is read right after its click.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent toggleAndFollowSnackbar(MainActivity activity, int action) {
        ToggleButton toggle = activity.findViewById(R.id.toggle);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a condition missing the click must not stick: the toggle is unchecked and the
        // stored switch stays off.
        assertFalse(toggle.isChecked());
        assertFalse(LockSettings.isLockScreenEnabled(app));
        // The snackbar's action button is found by its text under R.id.coordinator and clicked.
        findByText(activity.findViewById(R.id.coordinator), activity.getString(action)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheToolbarAndRowsThatOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(activity.getString(R.string.pin_code_create), text(activity, R.id.pinCodeText));

        Intent pin = nextStarted(activity, R.id.pincode);
        assertStarted(PinActivity.class, pin);
        // With no pin created, the pin row opens PinActivity in CREATING state through the
        // pin_code_status extra.
        assertEquals(PinVm.PinState.CREATING, pin.getSerializableExtra("pin_code_status"));
        assertStarted(WallpaperActivity.class, nextStarted(activity, R.id.wallpaper));
        assertStarted(PreviewActivity.class, nextStarted(activity, R.id.preview));
        // The settings row leaves the app for the system security settings, so only the intent's
        // action is checked.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, nextStarted(activity, R.id.settings).getAction());
    }

    @Test
    public void aSavedPinIsOfferedForChange() {
        // Only the created flag is set; the row text and the state passed follow that flag.
        LockSettings.markPinCreated(app);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.pin_code_change), text(activity, R.id.pinCodeText));
        assertEquals(PinVm.PinState.CHANGING, nextStarted(activity, R.id.pincode).getSerializableExtra("pin_code_status"));
    }

    @Test
    public void theLockNeedsTheOverlayPermission() {
        // A pin is marked but overlays are not granted, so the grant action must open the overlay
        // permission screen for this package, given as a package: URI.
        LockSettings.markPinCreated(app);
        Intent grant = toggleAndFollowSnackbar(start(), R.string.grant);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());
    }

    @Test
    public void theLockNeedsAPin() {
        // Overlays are allowed but no pin exists, so the create action leads to PinActivity.
        ShadowSettings.setCanDrawOverlays(true);
        assertStarted(PinActivity.class, toggleAndFollowSnackbar(start(), R.string.create));
    }

    @Test
    public void theToggleStartsAndStopsTheLock() {
        ShadowSettings.setCanDrawOverlays(true);
        LockSettings.markPinCreated(app);
        MainActivity activity = start();
        ToggleButton toggle = activity.findViewById(R.id.toggle);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);

        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(LockSettings.isLockScreenEnabled(app));
        assertStarted(StartReceiverService.class, shadowOf(app).getNextStartedService());
        List<JobInfo> pending = jobs.getAllPendingJobs();
        // Exactly one pending job, and it runs ScreenService.
        assertEquals(1, pending.size());
        assertEquals(ScreenService.class.getName(), pending.get(0).getService().getClassName());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(LockSettings.isLockScreenEnabled(app));
        // Turning off stops the service and cancels the job, leaving no pending jobs.
        assertStarted(StartReceiverService.class, shadowOf(app).getNextStoppedService());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }
}
