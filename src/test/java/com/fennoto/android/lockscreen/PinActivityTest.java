/*
 * Walks PinActivity through creating a pin, a mismatched confirmation and changing a pin. Each
 * step is a four-digit entry; after each, the label names the next step and the field is emptied.
 * The pin and its created flag are saved only after a matching confirmation, and after creating,
 * the activity finishes on a delay.
 */
package com.fennoto.android.lockscreen;

import android.content.Intent;
import android.os.Looper;

import com.fennoto.android.lockscreen.ui.pinCode.PinActivity;
import com.fennoto.android.lockscreen.ui.pinCode.PinVm;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinActivityTest extends AppTestSupport {
    private PinActivity start(PinVm.PinState status) {
        Intent intent = new Intent(app, PinActivity.class);
        // A null status leaves the extra out, to see what PinActivity does without one.
        if (status != null) {
            intent.putExtra("pin_code_status", status);
        }
        return Robolectric.buildActivity(PinActivity.class, intent).setup().get();
    }

    private void assertLabel(PinActivity activity, int message) {
        assertEquals(activity.getString(message), text(activity, R.id.label));
    }

    @Test
    public void createsAPinTypedTwice() {
        // Without a state extra the screen opens in the create step.
        PinActivity activity = start(null);
        assertLabel(activity, R.string.pin_code_create);
        type(activity, "12");
        activity.findViewById(R.id.clear).performClick();
        assertEquals("1", text(activity, R.id.pinCodeView));
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", text(activity, R.id.pinCodeView));

        type(activity, "1234");
        assertLabel(activity, R.string.pin_code_confirm);
        assertEquals("", text(activity, R.id.pinCodeView));
        // After the first entry nothing is stored yet; the pin waits for its confirmation.
        assertFalse(LockSettings.hasPinCode(app));

        type(activity, "1234");
        assertLabel(activity, R.string.pin_code_created);
        assertEquals("1234", LockSettings.getSavedPin(app));
        assertTrue(LockSettings.hasPinCode(app));
        // The finish is posted with a delay; advancing the main looper's clock by 500 ms lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDifferentConfirmationStartsOver() {
        PinActivity activity = start(PinVm.PinState.CREATING);
        type(activity, "1234");
        type(activity, "1235");
        // A confirmation that differs shows the mismatch text and saves nothing.
        assertLabel(activity, R.string.pin_code_not_equals);
        assertNull(LockSettings.getSavedPin(app));

        // The next digit starts a new create step with that digit already typed, so 555 completes
        // 5555 and moves on to confirm.
        type(activity, "5");
        assertLabel(activity, R.string.pin_code_create);
        type(activity, "555");
        assertLabel(activity, R.string.pin_code_confirm);
    }

    @Test
    public void changesThePinOnlyAfterTheOldOne() {
        // Changing needs both a saved pin and the created flag, as set here.
        LockSettings.savePin(app, "1234");
        LockSettings.markPinCreated(app);
        PinActivity activity = start(PinVm.PinState.CHANGING);
        assertLabel(activity, R.string.pin_code_enter);

        type(activity, "9999");
        // A wrong old pin shows the wrong-pin text and keeps asking for the old pin, as the next
        // entry shows.
        assertLabel(activity, R.string.pin_code_wrong);
        type(activity, "1234");
        assertLabel(activity, R.string.pin_code_create);
        type(activity, "5678");
        assertLabel(activity, R.string.pin_code_confirm);
        type(activity, "5678");
        assertLabel(activity, R.string.pin_code_changed);
        // The new pin replaces the old one only after its confirmation.
        assertEquals("5678", LockSettings.getSavedPin(app));
    }
}
