/*
 * Wallpaper entry read by Gson: id and preview_image come from the JSON, while selected is local
 * state.
 */
package com.fennoto.android.lockscreen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallpaper {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("preview_image")
    private String previewImage;

    private boolean selected = false;

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public boolean isSelected() {
        return selected;
    }
}
