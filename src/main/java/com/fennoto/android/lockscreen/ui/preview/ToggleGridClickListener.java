package com.fennoto.android.lockscreen.ui.preview;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.fennoto.android.lockscreen.R.ViewIds;
import com.fennoto.android.lockscreen.utils.uiUtils.PinCodeView;

final class ToggleGridClickListener implements android.view.View.OnClickListener {
    final View view;

    @Override
    public final void onClick(View it) {
        GridLayout gridLayout = (GridLayout)this.view.findViewById(ViewIds.gridLayout);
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
            layout = (GridLayout)this.view.findViewById(ViewIds.gridLayout);
            state = 8;
        } else {
            layout = (GridLayout)this.view.findViewById(ViewIds.gridLayout);
            state = 0;
        }

        layout.setVisibility(state);
        PinCodeView pinCodeView = (PinCodeView)this.view.findViewById(ViewIds.pinCodeView);
        pinCodeView.setVisibility(state);
    }

    ToggleGridClickListener(View view) {
        this.view = view;
    }
}
