/*
 * Holds the wallpaper path for the preview screen as one observable value. getWallpaperPath reads
 * the path from LockSettings whenever the value is null or empty and returns the same holder each
 * time, so all observers share it. The application is kept to serve as the Context for that
 * lookup.
 */
package com.fennoto.android.lockscreen.ui.preview;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import android.content.Context;

import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.livedata.ObservableData;

/**
 * PreviewVm - provide preview images handling methods
 */
public final class PreviewVm extends AndroidViewModel {
    private final ObservableData<String> previewLiveData;

    public final ObservableData<String> getWallpaperPath() {
        CharSequence value = this.previewLiveData.getValue();
        // An empty value counts as unloaded, so an empty saved path is read again on each call.
        if (value == null || value.length() == 0) {
            this.previewLiveData.setValue(LockSettings.getWallpaperPath((Context) this.application));
        }

        return this.previewLiveData;
    }

    public PreviewVm(Application application) {
        super(application);
        this.application = application;
        this.previewLiveData = new ObservableData<>();
    }

    private final Application application;

}
