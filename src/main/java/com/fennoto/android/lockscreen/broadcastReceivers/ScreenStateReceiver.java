/*
 * Opens LockActivity each time the screen turns on; every other broadcast is only logged.
 */
package com.fennoto.android.lockscreen.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.fennoto.android.lockscreen.ui.lock.LockActivity;

public final class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        timber.log.Timber.d("ScreenStateReceiver.onReceive");

        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
            Intent lockIntent = new Intent(context, LockActivity.class);
            // NEW_TASK is required because the receiver context is not an activity; SINGLE_TOP
            // reuses a LockActivity already at the top of the task instead of stacking another
            // copy on each screen-on.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(lockIntent);
        }
    }
}
