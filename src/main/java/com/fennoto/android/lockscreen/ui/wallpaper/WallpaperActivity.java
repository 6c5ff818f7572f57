/*
 * Hosts the wallpaper grid and turns a tapped wallpaper into either an apply dialog or a remove
 * dialog, after checking storage permission on Android M and later. The fragment forwards taps to
 * onWallpaperSelected, which keeps the wallpaper in selectedWallpaper so that a permission grant
 * in onRequestPermissionsResult can replay the same choice. Applying goes through the shared
 * WallpaperVm. Its load state is observed here to show a toast and, on success, to push the
 * wallpaper into the selected stream that the fragment's adapter uses to move the check mark.
 */
package com.fennoto.android.lockscreen.ui.wallpaper;

import androidx.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.fennoto.android.lockscreen.App;
import com.fennoto.android.lockscreen.model.Wallpaper;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.fennoto.android.lockscreen.utils.helpers.PermissionUtils;
import com.lock.screen.roblox.R;

public class WallpaperActivity extends AppCompatActivity implements OnWallpaperSelectedListener {

    /**
     * Last wallpaper passed to onWallpaperSelected, reused after a permission grant and when
     * reporting results; it is not saved across activity recreation.
     */
    private Wallpaper selectedWallpaper;
    /**
     * Scoped to this activity, so WallpaperFragment gets the same instance through getActivity()
     * and sees the same states.
     */
    private WallpaperVm viewModel;

    private void observeWallpaperState() {
        viewModel.getStateLiveData().observe(this, loadState -> {
            // If no wallpaper has been picked in this activity instance, states are ignored, so no
            // toast or selection update is produced.
            if (loadState == null || selectedWallpaper == null) {
                return;
            }
            // -1 marks states such as START_LOADING, which show no toast.
            int stringId = -1;
            switch (loadState) {
                case SUCCESS_LOADING:
                    stringId = R.string.wallpaper_applied;
                    // WallpaperVm stores the new id before it reports success, so the adapter's id
                    // comparison in select marks this item.
                    viewModel.getSelectedLiveData().setValue(selectedWallpaper);
                    break;
                case ERROR_LOADING:
                    stringId = R.string.error_loading_wallpaper;
                    break;
            }
            if (stringId != -1) {
                Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showWallpaperFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WallpaperFragment.newInstance(WallpaperFragment.class.getSimpleName()))
                .commit();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.main_activity_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
    }

    private void showStorageRationale() {
        PermissionUtils.showRationale(this);
    }

    private void applyWallpaper() {
        onWallpaperSelected(selectedWallpaper);
    }

    private void confirmRemoveWallpaper() {
        new AlertDialog.Builder(this)
                .setTitle(App.getInstance().getString(R.string.wallpaper_dialog_remove_selected_title))
                .setMessage(App.getInstance().getString(R.string.wallpaper_dialog_remove_selected_message))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // After clearing, the same wallpaper is pushed again so the adapter recomputes
                    // its flag against the stored id; once that id no longer matches, its check
                    // mark disappears.
                    LockSettings.clearWallpaper(this);
                    viewModel.getSelectedLiveData().setValue(selectedWallpaper);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.no, (dialog1, which) -> dialog1.dismiss())
                .show();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showWallpaperFragment and observeWallpaperState, which both depend on
        // viewModel.
        viewModel = ViewModelProviders.of(this).get(WallpaperVm.class);
        setContentView(R.layout.activity_wallpaper);
        setupToolbar();
        showWallpaperFragment();
        observeWallpaperState();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // storage permission request
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Replays onWallpaperSelected with the stored wallpaper; the permission check
                    // now passes, so the apply or remove dialog opens.
                    applyWallpaper();
                } else {
                    showStorageRationale();
                }
            }
        }
    }

    @Override public void onWallpaperSelected(Wallpaper wallpaper) {
        selectedWallpaper = wallpaper;
        // Below M, permissions are granted at install time, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasStoragePermission(this)) {
            requestStoragePermission();
        } else {
            // A wallpaper that is already selected offers removal instead of being applied again.
            if (wallpaper.isSelected()) {
                confirmRemoveWallpaper();
            } else {
                showApplyDialog(wallpaper);
            }
        }
    }

    public void showApplyDialog(Wallpaper sourceWallpaper) {
        new AlertDialog.Builder(this)
                .setTitle(App.getInstance().getString(R.string.wallpaper_dialog_title))
                .setMessage(App.getInstance().getString(R.string.wallpaper_dialog_message))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    viewModel.applyWallpaper(sourceWallpaper);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.no, (dialog1, which) -> dialog1.dismiss())
                .show();
    }

    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the system asks for an explanation first, only the rationale is shown and no
            // request is made, so onRequestPermissionsResult is not reached from this path.
            if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.showRationale(this);
            } else {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        112);
            }
        }
    }
}
