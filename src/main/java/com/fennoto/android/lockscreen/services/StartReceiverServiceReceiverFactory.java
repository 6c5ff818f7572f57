/*
 * A singleton Kotlin Function0 whose invoke returns a new ScreenStateReceiver on each call, so
 * callers holding it as a supplier get a separate receiver every time.
 */
package com.fennoto.android.lockscreen.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;

final class StartReceiverServiceReceiverFactory extends Lambda implements Function0 {
    public static final StartReceiverServiceReceiverFactory INSTANCE = new StartReceiverServiceReceiverFactory();

    public final ScreenStateReceiver createReceiver() {
        return new ScreenStateReceiver();
    }

    StartReceiverServiceReceiverFactory() {
        // Lambda takes arity 0, matching the no-argument invoke.
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createReceiver();
    }
}
