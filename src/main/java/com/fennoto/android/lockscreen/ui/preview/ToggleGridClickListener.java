/*
 * Click handler that hides or shows gridLayout and pinCodeView together inside the given root
 * view. Both always end with the same visibility: a VISIBLE grid makes both GONE, and any other
 * grid state makes both VISIBLE.
 */
package com.fennoto.android.lockscreen.ui.preview;

import androidx.gridlayout.widget.GridLayout;
import android.view.View;

import com.fennoto.android.lockscreen.R;
import com.fennoto.android.lockscreen.utils.uiUtils.PinCodeView;

final class ToggleGridClickListener implements android.view.View.OnClickListener {
    /**
     * Root view searched on every click for the grid and the pin code view.
     */
    final View view;

    @Override
    public final void onClick(View it) {
        GridLayout gridLayout = (GridLayout)this.view.findViewById(R.id.gridLayout);
        int isVisible;
        // INVISIBLE counts as hidden here, so the next tap makes both views VISIBLE.
        if(gridLayout.getVisibility() == View.VISIBLE) {
            isVisible = 1;
        } else {
            isVisible = 0;
        }

        int state;
        GridLayout layout;
        if(isVisible != 0) {
            layout = (GridLayout)this.view.findViewById(R.id.gridLayout);
            state = View.GONE;
        } else {
            layout = (GridLayout)this.view.findViewById(R.id.gridLayout);
            state = View.VISIBLE;
        }

        layout.setVisibility(state);
        PinCodeView pinCodeView = (PinCodeView)this.view.findViewById(R.id.pinCodeView);
        pinCodeView.setVisibility(state);
    }

    ToggleGridClickListener(View view) {
        this.view = view;
    }
}
