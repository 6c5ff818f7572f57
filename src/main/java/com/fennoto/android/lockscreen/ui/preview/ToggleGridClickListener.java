package com.fennoto.android.lockscreen.ui.preview;

import androidx.gridlayout.widget.GridLayout;
import android.view.View;

import com.fennoto.android.lockscreen.R;
import com.fennoto.android.lockscreen.utils.uiUtils.PinCodeView;

final class ToggleGridClickListener implements android.view.View.OnClickListener {
    final View view;

    @Override
    public final void onClick(View it) {
        GridLayout gridLayout = (GridLayout)this.view.findViewById(R.id.gridLayout);
        View gridView = (View)gridLayout;
        int isVisible;
        if(gridView.getVisibility() == 0) {
            isVisible = 1;
        } else {
            isVisible = 0;
        }

        int state;
        GridLayout layout;
        if(isVisible != 0) {
            layout = (GridLayout)this.view.findViewById(R.id.gridLayout);
            state = 8;
        } else {
            layout = (GridLayout)this.view.findViewById(R.id.gridLayout);
            state = 0;
        }

        layout.setVisibility(state);
        PinCodeView pinCodeView = (PinCodeView)this.view.findViewById(R.id.pinCodeView);
        pinCodeView.setVisibility(state);
    }

    ToggleGridClickListener(View view) {
        this.view = view;
    }
}
