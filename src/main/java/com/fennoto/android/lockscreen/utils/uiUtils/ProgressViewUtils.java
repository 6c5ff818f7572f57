package com.fennoto.android.lockscreen.utils.uiUtils;

import android.view.View;

/**
 * ProgressViewUtils - switches between a content view and its progress view
 */
public final class ProgressViewUtils {
    private ProgressViewUtils() {
    }

    public static void showContent(View content, View progress) {
        content.setVisibility(View.VISIBLE);
        hide(progress);
    }

    public static void hide(View progress) {
        progress.setVisibility(View.GONE);
    }
}
