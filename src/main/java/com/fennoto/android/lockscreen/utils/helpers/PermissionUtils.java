/*
 * Answers whether the app holds write access to external storage and whether a network is
 * connected, and shows a long toast explaining why storage access is wanted. The methods share no
 * state and can be called in any order; the network check takes the connectivity service from the
 * App singleton rather than from a passed context.
 */
package com.fennoto.android.lockscreen.utils.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fennoto.android.lockscreen.App;
import com.lock.screen.roblox.R;

/**
 * PermissionUtils - the storage permission and the network state
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, and any result other than PERMISSION_GRANTED counts
     * as not held.
     */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void showRationale(Activity activity) {
        Toast.makeText(activity, R.string.storage_permission_rationale, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case counts as
        // offline; a network that exists but is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
