package com.fennoto.android.lockscreen.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.reflect.KProperty;
import kotlin.LazyKt;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class StartReceiverService extends Service {

    static final KProperty[] delegatedProperties =
            new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StartReceiverService.class), "screenStateReceiver", "getScreenStateReceiver()Lcom/fennoto/android/lockscreen/broadcastReceivers/ScreenStateReceiver;"))};


    private final Lazy screenStateReceiverDelegate = LazyKt.lazy((Function0) StartReceiverServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        Lazy delegate = this.screenStateReceiverDelegate;
        KProperty property = delegatedProperties[0];
        return (ScreenStateReceiver) delegate.getValue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        timber.log.Timber.d("StartReceiverService.onCreate");

        AlarmHelper.registerScreenReceiver(this, (BroadcastReceiver) getScreenStateReceiver());
        AlarmHelper.scheduleAlarm(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        timber.log.Timber.d("StartReceiverService.onDestroy");

        unregisterReceiver((BroadcastReceiver) getScreenStateReceiver());
        AlarmHelper.cancelAlarm(this);
    }
}
