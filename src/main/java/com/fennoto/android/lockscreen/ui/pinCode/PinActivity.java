/*
 * Hosts the pin code screen in activity_pin_code and puts a PinCodeFragment into R.id.container,
 * passing it the PinVm.PinState read from the "pin_code_status" intent extra. A missing intent, a
 * missing extra or an extra of another type all fall back to CREATING. The fragment is set up only
 * on first creation, so after recreation the fragment manager restores the existing one.
 */
package com.fennoto.android.lockscreen.ui.pinCode;

import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import com.lock.screen.roblox.R;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * PinActivity - shows the pin code view
 */
public final class PinActivity extends AppCompatActivity {
    /**
     * Activity-scoped view model; the provider returns the same instance across configuration
     * changes.
     */
    private PinVm viewModel;

    private final void setupFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        PinVm.PinState status = this.getStatusExtra();
        // replace rather than add, so anything already in the container is swapped out.
        transaction.replace(R.id.container, PinCodeFragment.Companion.newInstance(status)).commit();
    }

    private final PinVm.PinState getStatusExtra() {
        Intent intent = this.getIntent();
        Serializable statusExtra = intent != null ? intent.getSerializableExtra("pin_code_status") : null;
        // Dropping values of other types here keeps the cast below from throwing
        // ClassCastException.
        if (!(statusExtra instanceof PinVm.PinState)) {
            statusExtra = null;
        }

        PinVm.PinState status;
        if (statusExtra != null) {
            status = (PinVm.PinState) statusExtra;
        } else {
            status = PinVm.PinState.CREATING;
        }

        return status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = ViewModelProviders.of(this).get(PinVm.class);
        this.setContentView(com.lock.screen.roblox.R.layout.activity_pin_code);
        // A saved state means the fragment manager already restores the fragment, so setting it up
        // again would stack a second copy.
        if (savedInstanceState == null) this.setupFragment();
    }
}
