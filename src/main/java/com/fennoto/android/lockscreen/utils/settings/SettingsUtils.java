package com.fennoto.android.lockscreen.utils.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * SettingsUtils - opens the system's security settings, where the system's own lock is set
 */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    /**
     * Sends only the action; the intent names no component, so the system picks the settings
     * screen that handles it.
     */
    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
