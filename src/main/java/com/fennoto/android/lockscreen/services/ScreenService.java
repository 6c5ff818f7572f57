package com.fennoto.android.lockscreen.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.reflect.KProperty;
import kotlin.LazyKt;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class ScreenService extends JobService {

    static final KProperty[] delegatedProperties =
            new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ScreenService.class), "screenStateReceiver", "getScreenStateReceiver()Lcom/fennoto/android/lockscreen/broadcastReceivers/ScreenStateReceiver;"))};

    private final Lazy screenStateReceiverDelegate = LazyKt.lazy((Function0) ScreenServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        Lazy delegate = this.screenStateReceiverDelegate;
        KProperty property = delegatedProperties[0];
        return (ScreenStateReceiver) delegate.getValue();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AlarmHelper.registerScreenReceiver(this, (BroadcastReceiver) getScreenStateReceiver());

        timber.log.Timber.d("ScreenService.onStartJob");

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver((BroadcastReceiver) getScreenStateReceiver());

        timber.log.Timber.d("ScreenService.onStopJob");

        return true;
    }
}
