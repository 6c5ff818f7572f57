/*
 * Shows the saved wallpaper inside the pin_code_view layout and lets a tap on the image hide or
 * show the pin pad. The wallpaper path comes from a PreviewVm obtained lazily from the activity's
 * ViewModelProvider, so the fragment and its activity share one instance. observePreview registers
 * an observer on that path, and each non-null path is loaded into backgroundImage through
 * ImageLoader. The tap handler is a ToggleGridClickListener bound to the inflated root.
 */
package com.fennoto.android.lockscreen.ui.preview;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennoto.android.lockscreen.R;
import com.fennoto.android.lockscreen.utils.image.ImageLoader;
import com.fennoto.android.lockscreen.utils.livedata.ObservableData;

import java.util.HashMap;

public final class PreviewFragment extends Fragment {
    private String param;
    private HashMap viewCache;
    /**
     * Filled by the instance initializer below; the view model is created on first getValue, which
     * needs the fragment attached to an activity.
     */
    private final kotlin.Lazy previewVmLazy;
    /**
     * Single factory instance, reached as PreviewFragment.Companion.newInstance.
     */
    public static final PreviewFragment.Factory Companion = new PreviewFragment.Factory();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.lock.screen.roblox.R.layout.pin_code_view, container, false);
        // Observing starts before the view is returned, so path updates are delivered once the
        // activity's lifecycle is active.
        this.observePreview();
        this.bindClickListener(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    private final void bindClickListener(View view) {
        ((ImageView)view.findViewById(R.id.backgroundImage)).setOnClickListener((android.view.View.OnClickListener)(new ToggleGridClickListener(view)));
    }

    private final PreviewVm getPreviewVm() {
        kotlin.Lazy lazy = this.previewVmLazy;
        return (PreviewVm)lazy.getValue();
    }

    private final void loadImage(String name) {
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            Context context = (Context)activity;
            // getView() is the root inflated in onCreateView; nothing is loaded when the fragment
            // has no activity.
            ImageLoader.load(context, name, (ImageView)this.getView().findViewById(R.id.backgroundImage));
        }

    }

    private final void observePreview() {
        // Skipped without an activity, which also keeps the lazy view model from being created
        // without one.
        if(this.getActivity() != null) {
            ObservableData<String> wallpaperPath = this.getPreviewVm().getWallpaperPath();
            FragmentActivity activity = this.getActivity();

            // The observer is tied to the activity's lifecycle, not the fragment's view, so it
            // stays registered while the activity lives.
            wallpaperPath.observe((LifecycleOwner)activity, (Observer)(new Observer() {
                public final void onPathChanged(String name) {
                    if(name != null) {
                        PreviewFragment.setPreviewImage(PreviewFragment.this, name);
                    }

                }

                @Override
                public void onChanged(Object value) {
                    // The raw Observer receives Object; the value is cast back to the String path.
                    this.onPathChanged((String)value);
                }
            }));
        }

    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            // Runs from onDestroyView when the map exists.
            this.viewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            // Reads the value that Factory.newInstance stored under "param1".
            this.param = arguments.getString("param1");
        }

    }

    public static final void setPreviewImage(PreviewFragment fragment, String image) {
        // Static bridge that lets the anonymous observer reach the private loadImage.
        fragment.loadImage(image);
    }

    {
        this.previewVmLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
            public Object invoke() {
                return this.createPreviewVm();
            }

            public final PreviewVm createPreviewVm() {
                // Keyed to the activity, so the activity and its fragments share this PreviewVm.
                return ViewModelProviders.of(PreviewFragment.this.getActivity()).get(PreviewVm.class);
            }
        }));
    }

    public static final class Factory {
        public final PreviewFragment newInstance(String param1) {
            PreviewFragment fragment = new PreviewFragment();
            Bundle args = new Bundle();
            // Kept in the arguments bundle, which the framework restores when it recreates the
            // fragment.
            args.putString("param1", param1);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Private, so the only instance is the static Companion field.
         */
        private Factory() {
        }
    }
}
