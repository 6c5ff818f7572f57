/*
 * Displays the wallpaper grid and reports taps to the hosting activity. It uses the
 * activity-scoped WallpaperVm: requesting the wallpaper list starts loading on first use, load
 * states toggle the progress bar, and selected wallpapers are passed to the current adapter's
 * select. Observers are registered in onCreateView against the view lifecycle, after the views
 * they touch exist, and viewModel is already set by onCreate, which runs earlier.
 */
package com.fennoto.android.lockscreen.ui.wallpaper;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fennoto.android.lockscreen.model.Wallpaper;
import com.fennoto.android.lockscreen.utils.uiUtils.GridSpacingItemDecoration;
import com.fennoto.android.lockscreen.utils.uiUtils.ProgressViewUtils;
import com.lock.screen.roblox.R;

import java.util.List;

public class WallpaperFragment extends Fragment
        implements OnWallpaperSelectedListener {

    private static final String ARG_PARAM1 = "param1";

    private String param;

    /**
     * Set in onAttach and cleared in onDetach; adapter taps are relayed to it.
     */
    private OnWallpaperSelectedListener listener;

    private WallpaperVm viewModel;

    private RecyclerView recyclerView;

    private ProgressBar progressBar;

    private WallpaperAdapter adapter;

    public static WallpaperFragment newInstance(String param1) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupLayoutManager() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 3 columns and portrait uses 2, and the same column count is given to
            // the spacing decoration.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    getResources().getDimensionPixelSize(R.dimen.cell_space), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    getResources().getDimensionPixelSize(R.dimen.cell_space), true));
        }
    }

    private void observeData() {
        // The first call to getWallpapersLiveData creates the data and starts loading.
        viewModel.getWallpapersLiveData().observe(getViewLifecycleOwner(), wallpapers -> {
            if (wallpapers != null) {
                // Each emitted list builds a fresh adapter and replaces the old one on the
                // RecyclerView.
                showWallpapers(wallpapers);
                ProgressViewUtils.showContent(recyclerView, progressBar);
            }
        });

        if (getActivity() != null) {
            viewModel.getStateLiveData().observe(getViewLifecycleOwner(), loadState -> {
                if (loadState != null) {
                    handleLoadState(loadState);
                }
            });

            viewModel.getSelectedLiveData().observe(getViewLifecycleOwner(), wallpaper -> {
                // A selection that arrives before the list has loaded finds no adapter and is
                // dropped.
                if (adapter != null) {
                    adapter.select(wallpaper);
                }
            });
        }
    }

    private void handleLoadState(WallpaperVm.LoadState loadState) {
        switch (loadState) {
            case START_LOADING:
                showLoading();
                break;
            case ERROR_LOADING:
                hideLoadingOnError();
                break;
            case SUCCESS_LOADING:
                hideLoading();
                break;
        }
    }

    private void showWallpapers(List<Wallpaper> wallpapers) {
        adapter = new WallpaperAdapter.Builder()
                .setContext(getActivity())
                .setWallpapers(wallpapers)
                .setListener(this)
                .build();
        recyclerView.setAdapter(adapter);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
    }

    private void hideLoading() {
        ProgressViewUtils.hide(progressBar);
    }

    private void hideLoadingOnError() {
        ProgressViewUtils.hide(progressBar);
    }

    /**
     * Relays adapter clicks to the activity; listener is null after onDetach.
     */
    @Override public void onWallpaperSelected(Wallpaper wallpaper) {
        listener.onWallpaperSelected(wallpaper);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWallpaperSelectedListener) {
            listener = (OnWallpaperSelectedListener) context;
        } else {
            // A host that does not implement OnWallpaperSelectedListener fails as soon as the
            // fragment is attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
        if (getActivity() != null) {
            // Uses the activity as owner rather than the fragment, so this shares one ViewModel
            // with WallpaperActivity.
            viewModel = ViewModelProviders.of(getActivity()).get(WallpaperVm.class);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_with_progress, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        progressBar = rootView.findViewById(R.id.progress);
        // Must follow the findViewById calls, because it configures recyclerView.
        setupLayoutManager();
        observeData();
        return rootView;
    }

    @Override public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
