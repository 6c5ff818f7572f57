package com.fennoto.android.lockscreen.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import b.b.a.a_2;
import b.b.b.j;
import b.b.b.n;
import b.b.b.o;
import b.b_2;
import b.c.e;
import b.c_2;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class StartReceiverService extends Service {

    static final e[] delegatedProperties =
            new e[]{(e) o.a(new n(o.a(StartReceiverService.class), "screenStateReceiver", "getScreenStateReceiver()Lcom/fennoto/android/lockscreen/broadcastReceivers/ScreenStateReceiver;"))};


    private final b_2 screenStateReceiver$delegate = c_2.a((a_2) StartReceiverServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        b_2 delegate = this.screenStateReceiver$delegate;
        e property = delegatedProperties[0];
        return (ScreenStateReceiver) delegate.a();
    }

    @Override
    public IBinder onBind(Intent intent) {
        j.b(intent, "intent");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        d.a.a_2.a("StartReceiverService.onCreate");

        AlarmHelper.registerScreenReceiver(this, (BroadcastReceiver) getScreenStateReceiver());
        AlarmHelper.scheduleAlarm(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        d.a.a_2.a("StartReceiverService.onDestroy");

        unregisterReceiver((BroadcastReceiver) getScreenStateReceiver());
        AlarmHelper.cancelAlarm(this);
    }
}
