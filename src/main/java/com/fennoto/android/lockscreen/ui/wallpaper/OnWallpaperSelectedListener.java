/*
 * Callback contract for reporting which wallpaper the user picked.
 */
package com.fennoto.android.lockscreen.ui.wallpaper;

import com.fennoto.android.lockscreen.model.Wallpaper;

public interface OnWallpaperSelectedListener {
    void onWallpaperSelected(Wallpaper wallpaper);
}
