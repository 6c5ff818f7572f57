package com.fennoto.android.lockscreen.utils.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * ObservableData - the live data of the view models
 */
public class ObservableData<T> extends MutableLiveData<T> {
}
