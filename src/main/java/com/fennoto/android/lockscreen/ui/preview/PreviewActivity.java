/*
 * Shows the preview of the current wallpaper by adding a PreviewFragment to the fragment_container
 * layout, passing the fragment's simple class name as its argument. The fragment is added only on
 * first creation, so recreation does not add a second one.
 */
package com.fennoto.android.lockscreen.ui.preview;

import android.os.Bundle;
import com.lock.screen.roblox.R;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

/**
 * PreviewActivity - shows the preview of the current background image
 */
public final class PreviewActivity extends AppCompatActivity {
    private final void setupFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        String simpleName = PreviewFragment.class.getSimpleName();
        // add is used instead of replace; the savedInstanceState check in onCreate keeps it to one
        // fragment.
        transaction.add(R.id.container, PreviewFragment.Companion.newInstance(simpleName)).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.lock.screen.roblox.R.layout.fragment_container);
        if (savedInstanceState == null) this.setupFragment();
    }
}
