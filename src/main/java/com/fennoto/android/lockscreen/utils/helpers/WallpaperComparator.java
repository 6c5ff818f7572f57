/*
 * Orders wallpapers so that selected ones come before unselected ones, with no other ordering
 * between them.
 */
package com.fennoto.android.lockscreen.utils.helpers;

import com.fennoto.android.lockscreen.model.Wallpaper;

import java.util.Comparator;

/**
 * WallpaperComparator - puts the selected wallpaper first
 */
public class WallpaperComparator implements Comparator<Wallpaper> {
    @Override
    public int compare(Wallpaper first, Wallpaper second) {
        // Arguments are swapped: for a selected first, Boolean.compare(false, true) gives -1, so
        // it sorts ahead.
        return Boolean.compare(second.isSelected(), first.isSelected());
    }
}
