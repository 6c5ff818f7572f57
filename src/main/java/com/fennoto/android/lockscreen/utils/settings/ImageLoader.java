package com.fennoto.android.lockscreen.utils.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * ImageLoader - opens the system's security settings, where the system's own lock is set
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
