package com.fennoto.android.lockscreen.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

import b.b.a.a_2;
import b.b.b.n;
import b.b.b.o;
import b.b_2;
import b.c.e;
import b.c_2;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class ScreenService extends JobService {

    static final e[] delegatedProperties =
            new e[]{(e) o.a(new n(o.a(ScreenService.class), "screenStateReceiver", "getScreenStateReceiver()Lcom/fennoto/android/lockscreen/broadcastReceivers/ScreenStateReceiver;"))};

    private final b_2 screenStateReceiver$delegate = c_2.a((a_2) ScreenServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        b_2 delegate = this.screenStateReceiver$delegate;
        e property = delegatedProperties[0];
        return (ScreenStateReceiver) delegate.a();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AlarmHelper.registerScreenReceiver(this, (BroadcastReceiver) getScreenStateReceiver());

        d.a.a_2.a("ScreenService.onStartJob");

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver((BroadcastReceiver) getScreenStateReceiver());

        d.a.a_2.a("ScreenService.onStopJob");

        return true;
    }
}
