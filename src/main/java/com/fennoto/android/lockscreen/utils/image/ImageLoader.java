/*
 * Loads an image from a path string into an ImageView through Glide, fading it in with a
 * cross-fade; Glide.with(context) ties the request to that context's lifecycle.
 */
package com.fennoto.android.lockscreen.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * ImageLoader - loads a picture into an image view
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
