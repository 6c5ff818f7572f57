/*
 * Handles device boot broadcasts. When the lock screen setting is on, it starts
 * StartReceiverService and then opens LockActivity. Any other action, or a disabled setting, ends
 * the call without doing anything.
 */
package com.fennoto.android.lockscreen.broadcastReceivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.fennoto.android.lockscreen.services.StartReceiverService;
import com.fennoto.android.lockscreen.ui.lock.LockActivity;
import com.fennoto.android.lockscreen.utils.LockSettings;

public final class BootCompleteReceiver extends BroadcastReceiver {

    private final void startReceiverService(Context context) {
        Intent startReceiverService = new Intent(context, StartReceiverService.class);
        context.startService(startReceiverService);
    }

    /**
     * True for the BOOT_COMPLETED and QUICKBOOT_POWERON actions; a null action matches neither, so
     * it gives false.
     */
    private final boolean isBootIntent(Intent intent) {
        return Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")
                || Intrinsics.areEqual(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON")
                || Intrinsics.areEqual(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON");
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (!isBootIntent(intent)){
            return;
        }
        if(!LockSettings.isLockScreenEnabled(context)){
            return;
        }

        // Started before the activity, so that the screen-on receiver the service registers can
        // bring LockActivity back on later screen-on events.
        startReceiverService(context);

        Intent lockIntent = new Intent(context, LockActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity; NO_ANIMATION shows
        // the lock screen without a transition.
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(lockIntent);
    }

}
