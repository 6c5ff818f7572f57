package com.fennoto.android.lockscreen.services;

import b.b.a.a_2;
import b.b.b.k;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;

final class ScreenServiceReceiverFactory extends k implements a_2 {
    public static final ScreenServiceReceiverFactory INSTANCE = new ScreenServiceReceiverFactory();

    public final ScreenStateReceiver createReceiver() {
        return new ScreenStateReceiver();
    }

    ScreenServiceReceiverFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return this.createReceiver();
    }
}
