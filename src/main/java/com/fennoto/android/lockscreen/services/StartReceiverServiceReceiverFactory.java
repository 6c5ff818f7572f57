package com.fennoto.android.lockscreen.services;

import b.b.a.a_2;
import b.b.b.k;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;

final class StartReceiverServiceReceiverFactory extends k implements a_2 {
    public static final StartReceiverServiceReceiverFactory INSTANCE = new StartReceiverServiceReceiverFactory();

    public final ScreenStateReceiver createReceiver() {
        return new ScreenStateReceiver();
    }

    StartReceiverServiceReceiverFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return this.createReceiver();
    }
}
