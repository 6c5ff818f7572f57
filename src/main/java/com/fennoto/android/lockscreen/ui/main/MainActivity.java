/*
 * Hosts the main screen: onCreate obtains the activity-scoped MainVm, sets the layout and toolbar,
 * puts MainFragment into the container and then observes the view model. Intents posted by MainVm
 * are started as activities. Message resource IDs become long snackbars whose action button either
 * opens the system overlay-permission screen or asks MainVm to open the PIN screen. MainFragment
 * uses the same MainVm instance, so its clicks reach this activity through those two event
 * streams.
 */
package com.fennoto.android.lockscreen.ui.main;

import android.annotation.SuppressLint;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.fennoto.android.lockscreen.utils.livedata.ObservableData;
import com.lock.screen.roblox.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Main activity for the app.
 * <p/>
 * Contains the {@link com.fennoto.android.lockscreen.ui.main.MainFragment} that shows
 * the main lock screen controls.
 */
public final class MainActivity extends AppCompatActivity {

    private MainVm mainVm;

    public static final Companion companion = new Companion();
    /**
     * Lazily created map from view ID to view, filled only by findViewCachedById.
     */
    private HashMap viewCache;
    private final void showSnackbar(int messageResId, int actionResId, final Function0<Unit> action) {
        // Anchored to the coordinator view found through the cache; the action label and callback
        // come from the caller.
        Snackbar snackbar = Snackbar.make((CoordinatorLayout)findViewCachedById(com.fennoto.android.lockscreen.R.id.coordinator), messageResId, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionResId, (View.OnClickListener)(new SnackbarActionListener(actionResId, action)));
        snackbar.show();
    }

    /**
     * Static bridges so the anonymous callbacks below can reach the private methods of the
     * enclosing activity.
     */
    public static final void startPinCode(MainActivity activity) {
        activity.startPinCode();
    }

    public static final void showActionSnackbar(MainActivity activity, int messageResId) {
        activity.showActionSnackbar(messageResId);
    }

    public static final void startDrawOverlayPermission(MainActivity activity) {
        activity.startDrawOverlayPermission();
    }

    private final void observeViewModel() {
        ObservableData<Intent> intentEvents = this.mainVm.getIntentEvents();
        LifecycleOwner owner = (LifecycleOwner)this;
        // Observed with the activity as lifecycle owner, so LiveData delivers intents only while
        // it is at least started; null values are ignored.
        intentEvents.observe(owner, new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onIntent((Intent)value);
            }
            public final void onIntent(Intent intent) {
                if(intent != null) {
                    MainActivity.this.startActivity(intent);
                }

            }
        });

        // Each message ID is passed to showActionSnackbar, which shows nothing for IDs it has no
        // action for.
        this.mainVm.getMessageEvents().observe(owner, (Observer)(new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onMessage((Integer)value);
            }
            public final void onMessage(Integer message) {
                if(message != null) {
                    MainActivity.showActionSnackbar(MainActivity.this, message.intValue());
                }

            }

        }));
    }

    private final void startPinCode() {
        this.mainVm.openPinCodeActivity();
    }

    /**
     * Maps a message to its action: overlay_permission gets a grant button that opens the
     * permission settings, and no_pin_code gets a create button that opens the PIN screen. Any
     * other ID returns early, so no snackbar appears.
     */
    private final void showActionSnackbar(int messageResId) {
        int actionResId;
        Function0<Unit> action;
        if(messageResId == R.string.overlay_permission) {
            actionResId = R.string.grant;
            action = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    MainActivity.startDrawOverlayPermission(MainActivity.this);
                    return Unit.INSTANCE;
                }
            };
        } else if(messageResId == R.string.no_pin_code) {
            actionResId = R.string.create;
            action = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    MainActivity.startPinCode(MainActivity.this);
                    return Unit.INSTANCE;
                }
            };
        } else {
            return;
        }
        this.showSnackbar(messageResId, actionResId, action);
    }

    private final void setupToolbar() {
        Toolbar toolbar = (Toolbar)this.findViewCachedById(com.fennoto.android.lockscreen.R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // This action bar is the one backed by the toolbar just installed.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle((CharSequence)this.getString(R.string.app_name));
    }

    private final void showMainFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        MainFragment.Factory factory = MainFragment.companion;
        String tag = MainFragment.class.getSimpleName();

        // replace, not add, so any fragment already in the container is removed, and the
        // transaction is not put on the back stack. The fragment's simple class name is passed as
        // its param1 argument.
        FragmentTransaction replaced = transaction.replace(R.id.container, factory.newInstance(tag));

        replaced.commit();
    }
    @SuppressLint({"NewApi"})
    private final void startDrawOverlayPermission() {
        // The package: URI points the settings screen at this app; the result is only logged, and
        // MainVm checks the permission again on the next toggle change.
        Uri uri = Uri.parse("package:" + this.getPackageName());
        this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), 123);
    }

    /**
     * Returns the view from the cache, or looks it up and stores it. A null lookup is stored too,
     * but it reads back as null, so a missing view is looked up again on every call.
     */
    public View findViewCachedById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        if(cached == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            return found;
        } else {
            return cached;
        }
    }

    /**
     * Only logs the request and result codes; nothing else reacts to the overlay-permission result
     * here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        timber.log.Timber.d("MainActivity.onActivityResult result code: " + resultCode + ", request code " + requestCode);
    }


    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // With exactly one back-stack entry the activity finishes instead of popping that entry;
        // otherwise the default back handling applies.
        if(fragmentManager.getBackStackEntryCount() == 1) {
            this.finish();
        } else {
            super.onBackPressed();
        }

    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProviders.of(this) scopes MainVm to this activity, so it survives configuration
        // changes and MainFragment gets the same instance.
        ViewModel model = ViewModelProviders.of(this).get(MainVm.class);
        this.mainVm = (MainVm)model;
        this.setContentView(R.layout.activity_main);
        this.setupToolbar();
        this.showMainFragment();
        // Runs after mainVm is assigned, because observeViewModel reads its event streams.
        this.observeViewModel();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
