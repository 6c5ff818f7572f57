/*
 * Covers how the lock is brought up: StartReceiverService and the ScreenService job register a
 * ScreenStateReceiver for the screen turning on, that receiver starts LockActivity, and
 * BootCompleteReceiver starts the service and the lock after boot when the lock is on. The last
 * test drives LockActivity itself through a wrong entry, back and clear. Broadcasts are followed
 * by idling the main looper, since receivers run there.
 */
package com.fennoto.android.lockscreen;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.fennoto.android.lockscreen.broadcastReceivers.BootCompleteReceiver;
import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.services.ScreenService;
import com.fennoto.android.lockscreen.services.StartReceiverService;
import com.fennoto.android.lockscreen.ui.lock.LockActivity;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock service, the receivers that start the lock screen, and the lock screen itself. */
public class LockScreenTest extends AppTestSupport {

    /**
     * True only for a ScreenStateReceiver whose filter includes ACTION_SCREEN_ON; other receivers
     * the app registers are ignored.
     */
    private boolean screenReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof ScreenStateReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)) {
                return true;
            }
        }
        return false;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Registered receivers get the broadcast on the main looper, so idling it makes their
        // onReceive run before the test checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServiceListensForTheScreenAndRepeatsUntilDestroyed() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ServiceController<StartReceiverService> service = Robolectric.buildService(StartReceiverService.class).create();
        assertTrue(screenReceiverRegistered());
        // Creating the service also schedules a repeating alarm every 60000 ms, one minute.
        assertEquals(60000, alarms.getNextScheduledAlarm().getIntervalMs());

        // Destroying must both unregister the receiver and cancel the alarm; the test checks both.
        service.destroy();
        assertFalse(screenReceiverRegistered());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theJobListensForTheScreenWhileItRuns() {
        ScreenService job = Robolectric.buildService(ScreenService.class).create().get();
        // onStartJob returns true, meaning the job keeps running, and the receiver stays
        // registered until onStopJob.
        assertTrue(job.onStartJob(null));
        assertTrue(screenReceiverRegistered());
        job.onStopJob(null);
        assertFalse(screenReceiverRegistered());
    }

    @Test
    public void theScreenTurningOnShowsTheLockScreen() {
        Robolectric.buildService(StartReceiverService.class).create();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertStarted(LockActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheLockOnlyWhenItIsOn() {
        // With the lock switch off, the default, boot starts neither the service nor the lock
        // screen.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        LockSettings.setLockScreenEnabled(app, true);
        // Called directly with a non-boot action, the receiver starts no activity even while the
        // lock is on, so it checks the action and not only the switch.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());

        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertStarted(StartReceiverService.class, shadowOf(app).getNextStartedService());
        assertStarted(LockActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLockScreenOpensOnlyWithTheSavedPin() throws Exception {
        saveWallpaper();
        LockSettings.savePin(app, "1234");
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        assertEquals(app.getString(R.string.lock_screen_text), text(activity, R.id.label));
        assertEquals(app.getString(R.string.owner_text), text(activity, R.id.ownerText));
        ImageView background = activity.findViewById(R.id.backgroundImage);
        // The wallpaper is decoded off the main thread, so the test waits until the drawable is
        // set.
        waitFor(() -> background.getDrawable() != null);

        // Four wrong digits complete an entry: the label turns to the wrong-pin text and the field
        // is emptied.
        type(activity, "1111");
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.pin_code_wrong), text(activity, R.id.label));
        assertEquals("", text(activity, R.id.pinCodeView));
        // Back must leave the activity running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Typing 1 and 2, clearing the 2, then typing 2, 3, 4 gives 1234, the saved pin, so the
        // activity finishes.
        type(activity, "12");
        activity.findViewById(R.id.clear).performClick();
        type(activity, "234");
        assertTrue(activity.isFinishing());
    }
}
