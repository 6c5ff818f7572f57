/*
 * Click listener that pairs a resource id with a Kotlin no-argument callback and runs that
 * callback on each click.
 */
package com.fennoto.android.lockscreen.ui.main;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class SnackbarActionListener implements View.OnClickListener {
    final int actionResId;
    final Function0 action;

    SnackbarActionListener(int actionResId, Function0 action) {
        this.actionResId = actionResId;
        this.action = action;
    }

    public final void onClick(View view) {
        // Runs the callback and discards its return value.
        this.action.invoke();
    }
}
