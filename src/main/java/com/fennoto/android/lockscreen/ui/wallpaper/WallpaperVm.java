/*
 * Loads the wallpaper catalogue and applies a chosen wallpaper by downloading and saving it. The
 * list is built lazily on the first getWallpapersLiveData call. It is fetched over the network
 * when one is available, or from a bundled raw JSON resource when offline or after a network
 * error. The stored wallpaper is then marked as selected and the list is posted from a background
 * thread. applyWallpaper reports START_LOADING, loads the preview as a bitmap with Glide into a
 * shared target, writes it to app storage, records it in LockSettings, and then reports
 * SUCCESS_LOADING or ERROR_LOADING.
 */
package com.fennoto.android.lockscreen.ui.wallpaper;

import io.reactivex.Single;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.fennoto.android.lockscreen.api.RetrofitApi;
import com.fennoto.android.lockscreen.api.RetrofitClient;
import com.fennoto.android.lockscreen.model.Wallpaper;
import com.fennoto.android.lockscreen.model.WallpaperResponse;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.livedata.ObservableData;
import com.fennoto.android.lockscreen.utils.helpers.PermissionUtils;
import com.fennoto.android.lockscreen.utils.helpers.WallpaperComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class WallpaperVm extends AndroidViewModel {

    public enum LoadState {
        SUCCESS_LOADING,
        ERROR_LOADING,
        START_LOADING
    }

    private MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();
    private ObservableData<Wallpaper> selectedLiveData = new ObservableData<>();
    private MutableLiveData<List<Wallpaper>> wallpapersLiveData;
    /**
     * The application context lives as long as the process, so holding it does not keep an
     * activity alive.
     */
    @SuppressLint("StaticFieldLeak") private Context appContext;
    private ObservableData<LoadState> stateLiveData;
    /**
     * Wallpaper being applied, read by onBitmapLoaded when the download finishes; a later
     * applyWallpaper call changes which id the saved bitmap is filed under.
     */
    private Wallpaper selectedWallpaper;

    public WallpaperVm(Application application) {
        super(application);
        appContext = application.getApplicationContext();
    }

    private String saveBitmap(Bitmap bitmap, String id) {
        // The file is named after the wallpaper id, and an existing file is reused without
        // rewriting; for example, id 7 maps to wallpaper_7.jpg in the files directory.
        File imageFile = new File(appContext.getFilesDir(), "wallpaper_" + id + ".jpg");
        if (!imageFile.exists()) {
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                return imageFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                // A null path makes onBitmapLoaded report ERROR_LOADING.
                return null;
            }
        }
        return imageFile.getPath();
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        String savedPath = saveBitmap(bitmap, getSelectedWallpaper().getId());
        if (!TextUtils.isEmpty(savedPath)) {
            // The id is stored before SUCCESS_LOADING is set, so observers that compare against
            // LockSettings see the new wallpaper.
            LockSettings.saveWallpaper(appContext, getSelectedWallpaper().getId(), savedPath);
            getStateLiveData().setValue(LoadState.SUCCESS_LOADING);
        } else {
            getStateLiveData().setValue(LoadState.ERROR_LOADING);
        }
    }

    private WallpaperResponse parseWallpaper(String json) {
        return new GsonBuilder()
                .create()
                .fromJson(json, WallpaperResponse.class);
    }

    private String readStream(InputStream is) {
        try {
            // Reads the stream into a buffer sized by available() and returns an empty string on
            // IOException.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void setSelected(Wallpaper wallpaper) {
        this.selectedWallpaper = wallpaper;
    }

    private void loadWallpapers() {
        if (PermissionUtils.isNetworkAvailable()) {
            fetchRemoteWallpapers();
        } else {
            loadLocalWallpapers();
        }
    }

    @SuppressLint("CheckResult") private void fetchRemoteWallpapers() {
        RetrofitApi retrofitApi = RetrofitClient.getRetrofit().create(RetrofitApi.class);
        retrofitApi.getWallpapers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(WallpaperResponse::getContent)
                .map(this::markSelectedWallpaper)
                .subscribe(wallpapers -> wallpapersLiveData.postValue(wallpapers), throwable -> {
                    timber.log.Timber.e(throwable);
                    // A network failure falls back to the bundled list.
                    loadLocalWallpapers();
                });
    }

    private List<Wallpaper> markSelectedWallpaper(List<Wallpaper> wallpapers) {
        // Marks the saved wallpaper as selected and re-sorts the list
        String selectedId = LockSettings.getWallpaperId(appContext);
        // The list is sorted only when a stored id matches an item; an empty stored id leaves the
        // order unchanged.
        if (!TextUtils.isEmpty(selectedId)) {
            for (Wallpaper wallpaper : wallpapers) {
                if (wallpaper.getId().equals(selectedId)) {
                    wallpaper.setSelected(true);
                    Collections.sort(wallpapers, new WallpaperComparator());
                    break;
                }
            }
        }
        return wallpapers;
    }

    private void loadLocalWallpapers() {
        loadFromRawResource();
    }
    @SuppressLint("CheckResult") private void loadFromRawResource() {
        // openRawResource runs on the caller's thread when the Single is built; reading, parsing
        // and marking run on io after subscribeOn.
        Single.just(appContext.getResources().openRawResource(com.lock.screen.roblox.R.raw.example))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(this::readStream)
                .map(this::parseWallpaper)
                .map(WallpaperResponse::getContent)
                .map(this::markSelectedWallpaper)
                .subscribe(wallpapers -> wallpapersLiveData.postValue(wallpapers), timber.log.Timber::e);
    }

    /**
     * One target instance receives every apply request.
     */
    private SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            onBitmapLoaded(bitmap);
        }

        @Override public void onLoadFailed(Drawable errorDrawable) {
            // A Glide failure reports an error without touching LockSettings.
            getStateLiveData().setValue(LoadState.ERROR_LOADING);
        }
    };

    private Wallpaper getSelectedWallpaper() {
        return selectedWallpaper;
    }

    public ObservableData<LoadState> getStateLiveData() {
        // Created on first access; the activity and the fragment observe this same instance.
        if (stateLiveData == null) {
            stateLiveData = new ObservableData<>();
        }
        return stateLiveData;
    }

    /**
     * Downloads bitmap from passed wallpaper.
     * After download, saves bitmap to the local storage and
     * stores it as the current wallpaper.
     */
    public void applyWallpaper(Wallpaper wallpaper) {
        setSelected(wallpaper);
        getStateLiveData().setValue(LoadState.START_LOADING);
        Glide.with(appContext)
                .asBitmap()
                .load(getSelectedWallpaper().getPreviewImage())
                .into(bitmapTarget);
    }

    public ObservableData<Wallpaper> getSelectedLiveData() {
        return selectedLiveData;
    }

    public MutableLiveData<List<Wallpaper>> getWallpapersLiveData() {
        // Loading starts only on the first call; later calls return the same LiveData without
        // reloading.
        if (wallpapersLiveData == null) {
            wallpapersLiveData = new MutableLiveData<>();
            loadWallpapers();
        }
        return wallpapersLiveData;
    }
}
