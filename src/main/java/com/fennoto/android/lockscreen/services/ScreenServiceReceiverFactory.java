/*
 * A singleton zero-argument Kotlin function whose invoke builds a new ScreenStateReceiver on each
 * call, for use wherever a Function0 supplier of receivers is expected.
 */
package com.fennoto.android.lockscreen.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;

final class ScreenServiceReceiverFactory extends Lambda implements Function0 {
    public static final ScreenServiceReceiverFactory INSTANCE = new ScreenServiceReceiverFactory();

    public final ScreenStateReceiver createReceiver() {
        return new ScreenStateReceiver();
    }

    ScreenServiceReceiverFactory() {
        // Arity 0 is passed to Lambda to match Function0.
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createReceiver();
    }
}
