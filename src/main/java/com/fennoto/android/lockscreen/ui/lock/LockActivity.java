/*
 * Shows a full-screen pin pad over the saved wallpaper and finishes only when the typed pin
 * matches the one in LockSettings. Every pad button, clear included, goes to onClick, which edits
 * the text of the PinCodeView; the view's entry listener then hands the finished entry to
 * onPinEntered. Labels come from LockVm as live data, observed against the activity's lifecycle.
 * onCreate must set the content view before setupViews looks up views, and setupViews must run
 * before observeViewModel.
 */
package com.fennoto.android.lockscreen.ui.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.helpers.ImageLoader;
import com.fennoto.android.lockscreen.utils.uiUtils.PinCodeView;
import com.lock.screen.roblox.R;

/**
 * LockActivity - the lock screen: the saved wallpaper behind the pin code view, open until the saved pin is entered
 */
public final class LockActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Clear is in the same list as the digits so it gets the same listener; onClick tells it apart
     * by its id.
     */
    private static final int[] DIGIT_BUTTONS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.zero, R.id.clear};

    private LockVm lockVm;
    private PinCodeView pinCodeView;
    private TextView label;

    private void setupViews() {
        pinCodeView = findViewById(R.id.pinCodeView);
        label = findViewById(R.id.label);
        for (int id : DIGIT_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        pinCodeView.setPasscodeEntryListener(this::onPinEntered);
        String wallpaper = LockSettings.getWallpaperPath(this);
        // TextUtils.isEmpty treats null and "" alike, so with no saved wallpaper the background
        // stays as the layout left it.
        if (!TextUtils.isEmpty(wallpaper)) {
            ImageLoader.loadImage(this, wallpaper, (ImageView) findViewById(R.id.backgroundImage));
        }
    }

    private void observeViewModel() {
        TextView ownerText = findViewById(R.id.ownerText);
        // label::setText binds the label field when this line runs, so setupViews must have filled
        // it first or this throws NullPointerException.
        lockVm.lockScreenText.observe(this, label::setText);
        lockVm.getOwnerText().observe(this, ownerText::setText);
    }

    private void onPinEntered(String pin) {
        // With no saved pin, getSavedPin returns null, equals is then false, and every entry
        // counts as wrong.
        if (pin.equals(LockSettings.getSavedPin(this))) {
            finish();
        } else {
            // A wrong entry empties the field so the next try starts from zero digits.
            pinCodeView.reset();
            label.setText(R.string.pin_code_wrong);
        }
    }

    @Override
    public void onClick(View v) {
        CharSequence pin = pinCodeView.getText();
        if (v.getId() == R.id.clear) {
            // On an empty field clear does nothing, so subSequence never gets an end of -1.
            if (pin.length() > 0) {
                pinCodeView.setText(pin.subSequence(0, pin.length() - 1));
            }
        } else {
            // The digit appended is the pressed button's own text, read through
            // ImageLoader.digitForViewId, not worked out from the id.
            pinCodeView.setText(pin + ImageLoader.digitForViewId(this, v.getId()));
        }
    }

    /**
     * Leaving out super.onBackPressed keeps the default finish from running.
     */
    @Override
    public void onBackPressed() {
        // the lock screen is left only with the pin code
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockVm = ViewModelProviders.of(this).get(LockVm.class);
        setContentView(R.layout.pin_code_view);
        setupViews();
        observeViewModel();
    }
}
