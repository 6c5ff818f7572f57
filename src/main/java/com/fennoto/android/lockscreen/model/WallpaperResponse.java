/*
 * Gson model for the wallpaper reply, mapping the exposed "content" array to a list of Wallpaper
 * items.
 */
package com.fennoto.android.lockscreen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperResponse {

    @Expose
    @SerializedName("content")
    private List<Wallpaper> content = null;

    /**
     * Stays null when the JSON has no "content" key.
     */
    public List<Wallpaper> getContent() {
        return content;
    }
}
