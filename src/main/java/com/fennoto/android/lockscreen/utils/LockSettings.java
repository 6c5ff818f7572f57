/*
 * Keeps the lock switch, a pin-created flag, the pin itself, the wallpaper and two display texts
 * in one private SharedPreferences file, read and written through static methods that each take a
 * Context. Every write uses apply, which updates the in-memory values at once and saves to disk in
 * the background, so a read straight after a write already sees it. The pin and its created flag
 * are separate keys: savePin does not set the flag, so callers mark it with markPinCreated as
 * well.
 */
package com.fennoto.android.lockscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lock.screen.roblox.R;

/**
 * LockSettings - the app's stored state: the lock switch, the pin code and the wallpaper
 */
public final class LockSettings {
    private static final String PREFERENCES = "lock_settings";
    private static final String LOCK_SCREEN_ENABLED = "lock_screen_enabled";
    private static final String PIN_CREATED = "pin_created";
    private static final String PIN = "pin";
    private static final String WALLPAPER_ID = "wallpaper_id";
    private static final String WALLPAPER_PATH = "wallpaper_path";
    private static final String LOCK_SCREEN_TEXT = "lock_screen_text";
    private static final String OWNER_TEXT = "owner_text";

    /**
     * Private so the class is used only through its static methods.
     */
    private LockSettings() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isLockScreenEnabled(Context context) {
        // False until the switch is first saved, so a fresh install starts with the lock off.
        return preferences(context).getBoolean(LOCK_SCREEN_ENABLED, false);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(LOCK_SCREEN_ENABLED, enabled).apply();
    }

    public static boolean hasPinCode(Context context) {
        return preferences(context).getBoolean(PIN_CREATED, false);
    }

    public static void markPinCreated(Context context) {
        preferences(context).edit().putBoolean(PIN_CREATED, true).apply();
    }

    public static void savePin(Context context, String pin) {
        preferences(context).edit().putString(PIN, pin).apply();
    }

    public static String getSavedPin(Context context) {
        // Null when no pin was ever saved; LockActivity then rejects every entry.
        return preferences(context).getString(PIN, null);
    }

    public static void saveWallpaper(Context context, String id, String path) {
        // Id and path go in one edit, so they are saved together; clearWallpaper removes both the
        // same way.
        preferences(context).edit().putString(WALLPAPER_ID, id).putString(WALLPAPER_PATH, path).apply();
    }

    public static String getWallpaperId(Context context) {
        return preferences(context).getString(WALLPAPER_ID, null);
    }

    /**
     * getWallpaperPath - the file path of the saved wallpaper
     */
    public static String getWallpaperPath(Context context) {
        return preferences(context).getString(WALLPAPER_PATH, null);
    }

    public static void clearWallpaper(Context context) {
        preferences(context).edit().remove(WALLPAPER_ID).remove(WALLPAPER_PATH).apply();
    }

    public static String getLockScreenText(Context context) {
        // When the key was never stored, the string resource is returned, so callers get default
        // text rather than null.
        return preferences(context).getString(LOCK_SCREEN_TEXT, context.getString(R.string.lock_screen_text));
    }

    public static String getOwnerText(Context context) {
        return preferences(context).getString(OWNER_TEXT, context.getString(R.string.owner_text));
    }
}
