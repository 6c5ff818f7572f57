/*
 * Holds the main screen's state and actions for MainActivity and MainFragment, which share one
 * activity-scoped instance. Navigation requests are posted as intents on intentEvents and errors
 * as string-resource IDs on messageEvents, and the activity turns these into activity starts and
 * snackbars. Turning the lock screen on or off first needs the overlay permission and then a
 * stored PIN. Only after both checks pass does it start or stop the background services and save
 * the flag. The label and toggle getters recompute their values from LockSettings on every call.
 */
package com.fennoto.android.lockscreen.ui.main;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.fennoto.android.lockscreen.services.ScreenService;
import com.fennoto.android.lockscreen.services.StartReceiverService;
import com.fennoto.android.lockscreen.ui.pinCode.PinActivity;
import com.fennoto.android.lockscreen.ui.pinCode.PinVm;
import com.fennoto.android.lockscreen.ui.preview.PreviewActivity;
import com.fennoto.android.lockscreen.ui.wallpaper.WallpaperActivity;
import com.fennoto.android.lockscreen.utils.AlarmHelper;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.livedata.ObservableData;
import com.lock.screen.roblox.R;

import java.io.Serializable;

public final class MainVm extends AndroidViewModel {
    /**
     * The same ID schedules and cancels the ScreenService job, so both calls stay in step.
     */
    private static final int SCREEN_SERVICE_JOB_ID = 1;
    /**
     * String resource ID for the PIN row label.
     */
    private final MutableLiveData<Integer> labelResId;
    private final ObservableData<Intent> intentEvents;
    private final ObservableData<Integer> messageEvents;
    private final ObservableData<Boolean> toggleState;
    private final Application application;

    public final ObservableData<Intent> getIntentEvents() {
        return this.intentEvents;
    }

    /**
     * Example: without the overlay permission the result is overlay_permission, whatever the PIN
     * state. With the permission but no PIN it is no_pin_code. With both, the change is applied.
     * Each refusal also forces the toggle back to false.
     */
    public final void setLockScreenEnabled(boolean enabled) {
        if(this.canDrawOverlays()) {
            if(this.hasPinCode()) {
                this.onLockScreenToggled(enabled);
            } else {
                this.showNoPinCodeError();
            }
        } else {
            this.showOverlayPermissionError();
        }

    }

    public final ObservableData<Integer> getMessageEvents() {
        return this.messageEvents;
    }

    public final MutableLiveData<Integer> getPinCodeLabel() {
        // pin_code_change when a PIN is stored, pin_code_create otherwise; set on each call so the
        // label stays current.
        this.labelResId.setValue(Integer.valueOf(LockSettings.hasPinCode((Context)this.application)?R.string.pin_code_change:R.string.pin_code_create));
        return this.labelResId;
    }

    public final ObservableData<Boolean> getToggleState() {
        this.toggleState.setValue(Boolean.valueOf(this.hasPinCode() && LockSettings.isLockScreenEnabled((Context)this.application)));
        return this.toggleState;
    }

    public final boolean isLockScreenEnabled() {
        return LockSettings.isLockScreenEnabled((Context)this.application);
    }

    public final void openPinCodeActivity() {
        Intent intent = new Intent((Context)this.application, PinActivity.class);
        // The mode tells PinActivity whether to change an existing PIN or create one.
        intent.putExtra("pin_code_status", (Serializable)this.getPinCodeMode());
        this.intentEvents.setValue(intent);
    }

    public final void openWallpaper() {
        Intent intent = new Intent((Context)this.application, WallpaperActivity.class);
        this.intentEvents.setValue(intent);
    }

    public final void openPreview() {
        Intent intent = new Intent((Context)this.application, PreviewActivity.class);
        this.intentEvents.setValue(intent);
    }

    private final void onLockScreenToggled(boolean enabled) {
        if(enabled) {
            this.enableLockScreen();
        } else if(!enabled) {
            this.disableLockScreen();
        }

        timber.log.Timber.d("MainVm.onLockScreenButton: " + enabled);
        // Saved after starting or stopping the services, so isLockScreenEnabled and getToggleState
        // report the new value.
        LockSettings.setLockScreenEnabled((Context)this.application, enabled);
    }

    private final void showOverlayPermissionError() {
        this.toggleState.setValue(Boolean.valueOf(false));
        // Reached only after canDrawOverlays has failed, which cannot happen below Android M, so
        // from setLockScreenEnabled the message is always posted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays((Context)this.application)) {
            this.messageEvents.setValue(Integer.valueOf(R.string.overlay_permission));
        }

    }

    private final void showNoPinCodeError() {
        this.toggleState.setValue(Boolean.valueOf(false));
        this.messageEvents.setValue(Integer.valueOf(R.string.no_pin_code));
    }

    private final boolean canDrawOverlays() {
        // Below Android M overlays need no runtime grant, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays((Context)this.application);
    }

    private final void enableLockScreen() {
        this.toggleState.setValue(Boolean.valueOf(true));
        // Starts StartReceiverService, then schedules ScreenService as job SCREEN_SERVICE_JOB_ID;
        // an override deadline of 0 lets the job run as soon as it is scheduled.
        Intent intent = new Intent((Context)this.application, StartReceiverService.class);
        this.application.startService(intent);
        ((JobScheduler)this.application.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(SCREEN_SERVICE_JOB_ID,
                new ComponentName((Context)this.application, ScreenService.class)).setOverrideDeadline(0).build());
    }

    private final void disableLockScreen() {
        this.toggleState.setValue(Boolean.valueOf(false));
        // Stops the receiver service through AlarmHelper, then cancels the ScreenService job by
        // the ID it was scheduled with.
        AlarmHelper.stopReceiverService((Context)this.application);
        ((JobScheduler)this.application.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(SCREEN_SERVICE_JOB_ID);
    }

    private final PinVm.PinState getPinCodeMode() {
        // CHANGING when a PIN is stored, CREATING otherwise.
        return this.hasPinCode()? PinVm.PinState.CHANGING : PinVm.PinState.CREATING;
    }

    private final boolean hasPinCode() {
        return LockSettings.hasPinCode((Context)this.application);
    }

    public MainVm(Application application) {
        super(application);
        this.application = application;
        // All four streams start empty; the label and toggle values are filled when their getters
        // are first called.
        this.labelResId = new MutableLiveData<>();
        this.intentEvents = new ObservableData<>();
        this.messageEvents = new ObservableData<>();
        this.toggleState = new ObservableData<>();
    }
}
