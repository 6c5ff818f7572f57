/*
 * Runs the pin state machine for creating, confirming and changing a pin. onPinEntered moves the
 * internal state and publishes results through stateLiveData, while pinLiveData holds the digits
 * shown and is cleared on each full entry. The first entry of a new pin is kept in pin and
 * compared with the confirmation; previousState, set only through setState, decides whether a
 * match is reported as CREATED or CHANGED. The saved pin, the created flag and the wallpaper path
 * go through LockSettings with the stored context.
 */
package com.fennoto.android.lockscreen.ui.pinCode;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.livedata.ObservableData;

/**
 * PinVm - handling pin logic
 */

public class PinVm extends AndroidViewModel {
    /**
     * Published state; updateState and setState write both it and state, setStateOnly writes only
     * state, and the CREATED and CHANGED results are published without changing state.
     */
    private ObservableData<PinState> stateLiveData;
    /**
     * Internal state read by onPinEntered and showPinDigit; after a successful confirmation it
     * stays CONFIRMING while observers see CREATED or CHANGED.
     */
    private PinState state;
    /**
     * Example: setState(CHANGING), correct old pin gives CREATING, new pin gives CONFIRMING,
     * matching repeat gives CHANGED since previousState is CHANGING; a null previousState also
     * yields CHANGED.
     */
    private PinState previousState;
    private MutableLiveData<String> pinLiveData;
    private MutableLiveData<String> backgroundLiveData;
    /**
     * First entry of the new pin, held until the confirming entry is compared with it.
     */
    private String pin;

    /**
     * The constructor stores the application context, so holding it here does not keep an activity
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;

    public PinVm(Application application) {
        super(application);
        stateLiveData = new ObservableData<>();
        state = PinState.CREATING;
        pinLiveData = new MutableLiveData<>();
        backgroundLiveData = new MutableLiveData<>();
        setContext(application.getApplicationContext());
    }

    private void updateState(PinState state) {
        this.state = state;
        stateLiveData.setValue(state);
    }

    private void setStateOnly(PinState state) {
        this.state = state;
    }

    private void setPin(String pin) {
        this.pin = pin;
    }

    private void setPreviousState(PinState state) {
        this.previousState = state;
    }

    private void onPinCreated() {
        // Only the published value changes; state remains CONFIRMING.
        stateLiveData.setValue(PinState.CREATED);
        LockSettings.markPinCreated(context);
    }

    private PinState getState() {
        return state;
    }

    private String getSavedPin() {
        return LockSettings.getSavedPin(context);
    }

    private String getPin() {
        return pin;
    }

    private PinState getPreviousState() {
        return previousState;
    }

    public ObservableData<PinState> getStateLiveData() {
        return stateLiveData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * setState - set state for new pin code and keeps previous to handle password creation or change scenery
     */
    public void setState(PinState state) {
        // After this call previousState, the published value and state all hold the same value.
        setPreviousState(state);
        stateLiveData.setValue(getPreviousState());
        setStateOnly(getPreviousState());

    }

    /**
     * onPinEntered - handle entered pin codes
     */
    public void onPinEntered(String pin) {
        PinState newState;
        // The display is cleared before the entry is handled, so every branch leaves an empty pin
        // view.
        pinLiveData.setValue("");
        // CREATING stores the pin and asks for confirmation; CONFIRMING saves on a match or
        // reports PIN_NOT_EQUALS; CHANGING checks against the saved pin, giving CREATING or
        // WRONG_PIN; WRONG_PIN restarts creation; CREATED, CHANGED and PIN_NOT_EQUALS ignore the
        // entry.
        switch (getState()) {
            case CREATING:
                updateState(PinState.CONFIRMING);
                setPin(pin);
                // Returning skips the shared updateState at the end, which would otherwise run a
                // second time.
                return;
            case CONFIRMING:
                if (pin.equals(getPin())) {
                    if (getPreviousState() == PinState.CREATING) {
                        onPinCreated();
                    } else {
                        stateLiveData.setValue(PinState.CHANGED);
                    }
                    LockSettings.savePin(context, pin);
                    return;
                }
                newState = PinState.PIN_NOT_EQUALS;
                break;
            case CHANGING:
                // With no saved pin, equals gets null and returns false, so the result is
                // WRONG_PIN.
                if(pin.equals(getSavedPin())) {
                    newState = PinState.CREATING;
                    break;
                }
                newState = PinState.WRONG_PIN;
                break;
            case WRONG_PIN:
                newState = PinState.CREATING;
                break;
            default:
                return;
        }
        updateState(newState);
    }

    public MutableLiveData<String> getPinLiveData() {
        return pinLiveData;
    }

    /**
     * showPinDigit - set pin code value to show in pin code view and change state if needed
     */
    public void showPinDigit(String digit) {
        // Typing after an error leaves it: a mismatch restarts creation, a wrong old pin goes back
        // to asking for it.
        if (getState() == PinState.PIN_NOT_EQUALS) {
            updateState(PinState.CREATING);
        } else if (getState() == PinState.WRONG_PIN) {
            updateState(PinState.CHANGING);
        }
        // The argument replaces the displayed value as it is, without appending.
        pinLiveData.setValue(digit);
    }

    public MutableLiveData<String> getBackgroundLiveData() {
        // The wallpaper path is read from settings only while the value is null or empty.
        if (TextUtils.isEmpty(backgroundLiveData.getValue())) {
            backgroundLiveData.setValue(LockSettings.getWallpaperPath(context));
        }
        return backgroundLiveData;
    }

    public void deleteDigit() {
        String pin = pinLiveData.getValue();
        if (!TextUtils.isEmpty(pin)) {
            // Drops the last character, e.g. "123" becomes "12"; a null or empty value is left
            // alone.
            pinLiveData.setValue(pin.subSequence(0, pin.length() - 1).toString());
        }
    }

    public enum PinState {
        CREATING,
        CREATED,
        CONFIRMING,
        CHANGING,
        WRONG_PIN,
        CHANGED,
        PIN_NOT_EQUALS
    }
}
