/*
 * Started service that keeps a ScreenStateReceiver registered and an alarm scheduled through
 * AlarmHelper for as long as it lives. Both are set up in onCreate and undone in onDestroy.
 */
package com.fennoto.android.lockscreen.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class StartReceiverService extends Service {

    /**
     * Lazy, so the same receiver instance is registered in onCreate and unregistered in onDestroy.
     */
    private final Lazy screenStateReceiverDelegate = LazyKt.lazy(StartReceiverServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        return (ScreenStateReceiver) this.screenStateReceiverDelegate.getValue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        timber.log.Timber.d("StartReceiverService.onCreate");

        AlarmHelper.registerScreenReceiver(this, getScreenStateReceiver());
        AlarmHelper.scheduleAlarm(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        timber.log.Timber.d("StartReceiverService.onDestroy");

        // Undoes both onCreate steps, using the same lazily held receiver instance.
        unregisterReceiver(getScreenStateReceiver());
        AlarmHelper.cancelAlarm(this);
    }
}
