/*
 * A text view that masks its content as password dots and calls a registered listener when its
 * text becomes exactly four characters long. Callers feed digits in through setText, and reset
 * clears the text without firing the listener.
 */
package com.fennoto.android.lockscreen.utils.uiUtils;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * PinCodeView - shows the entered pin code masked and tells when it is complete
 */
public class PinCodeView extends AppCompatTextView {
    /**
     * The number of characters that counts as a complete pin.
     */
    private static final int PIN_LENGTH = 4;

    private PinEntryListener listener;

    public interface PinEntryListener {
        void onPasscodeEntered(String pin);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setPasscodeEntryListener(PinEntryListener listener) {
        this.listener = listener;
    }

    public void reset() {
        setText("");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Fires on every setText whose text is exactly 4 long, so setting the same four digits
        // twice calls the listener twice, and text of 5 or more never fires. The null check also
        // covers the call that TextView's constructor makes before any listener exists.
        if (listener != null && text != null && text.length() == PIN_LENGTH) {
            listener.onPasscodeEntered(text.toString());
        }
    }
}
