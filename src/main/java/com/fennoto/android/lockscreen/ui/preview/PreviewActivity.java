package com.fennoto.android.lockscreen.ui.preview;

import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * PreviewActivity - shows the preview of the current background image
 */
public final class PreviewActivity extends AppCompatActivity {
    private final void setupFragment() {
        FragmentTransaction transaction = this.e().a();
        String simpleName = PreviewFragment.class.getSimpleName();
        transaction.a(R.id.container, PreviewFragment.Companion.newInstance(simpleName)).c();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.lock.screen.roblox.R.layout.fragment_container);
        this.setupFragment();
    }
}
