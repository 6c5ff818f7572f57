package com.fennoto.android.lockscreen.utils.helpers;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;

/**
 * ImageLoader - the images and the digit buttons of the pin code view
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(Activity activity, String path, ImageView imageView) {
        com.fennoto.android.lockscreen.utils.image.ImageLoader.load(activity, path, imageView);
    }

    /**
     * digitForViewId - the digit of the pressed button
     */
    public static String digitForViewId(Activity activity, Integer viewId) {
        Button button = activity.findViewById(viewId);
        return button.getText().toString();
    }
}
