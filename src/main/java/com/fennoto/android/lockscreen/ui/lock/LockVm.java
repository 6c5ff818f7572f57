/*
 * View model that gives the lock screen its stored lock-screen text and owner text as LiveData,
 * reading both through LockSettings with the application context it keeps.
 */
package com.fennoto.android.lockscreen.ui.lock;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;

import com.fennoto.android.lockscreen.utils.LockSettings;

public class LockVm extends AndroidViewModel {
    /**
     * Holds only the application context set in the constructor, which is not tied to any one
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;

    MutableLiveData<String> lockScreenText;
    MutableLiveData<String> ownerText;

    public LockVm(final Application application) {
        super(application);
        setContext(application.getApplicationContext());
        lockScreenText = new MutableLiveData<>();
        lockScreenText.setValue(LockSettings.getLockScreenText(getContext()));
    }

    public MutableLiveData<String> getOwnerText() {
        // Created on the first call, so the owner text is read from settings once and later calls
        // return that same LiveData.
        if (ownerText == null) {
            ownerText = new MutableLiveData<>();
            ownerText.setValue(LockSettings.getOwnerText(context));
        }
        return ownerText;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
