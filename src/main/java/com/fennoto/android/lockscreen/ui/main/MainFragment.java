/*
 * Shows the lock-screen controls: a toggle, plus rows that open the PIN, wallpaper, preview and
 * settings screens. Clicks go to the MainVm shared with the hosting activity, which turns them
 * into intents or messages that the activity handles. On each resume the fragment re-reads the PIN
 * label and toggle state from MainVm and observes them, so the UI reflects changes made on other
 * screens. mainVm is set in onCreate only when an activity is attached, and setupViews and
 * observeState both depend on it.
 */
package com.fennoto.android.lockscreen.ui.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennoto.android.lockscreen.utils.livedata.ObservableData;
import com.fennoto.android.lockscreen.utils.settings.SettingsUtils;
import com.lock.screen.roblox.R;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Factory#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class MainFragment extends Fragment {

    /**
     * Factory instance used to create fragments with their argument bundle.
     */
    public static final Factory companion = new Factory();
    /**
     * String read from the arguments in onCreate; MainActivity passes the class's simple name.
     */
    private String param1;
    private MainVm mainVm;
    private HashMap viewCache;

    /**
     * Static accessor so the anonymous listeners can reach the private mainVm.
     */
    public static final MainVm getMainVm(MainFragment fragment) {
        return fragment.mainVm;
    }

    private final void setupViews(View view) {
        ToggleButton toggle = (ToggleButton)view.findViewById(com.fennoto.android.lockscreen.R.id.toggle);
        // The initial state is set before the listener is attached, so restoring it does not call
        // setLockScreenEnabled.
        toggle.setChecked(this.mainVm.isLockScreenEnabled());
        ((ToggleButton)view.findViewById(com.fennoto.android.lockscreen.R.id.toggle))
                .setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // MainVm may refuse the change; it then sets toggleState to false, and the
                // observer in observeState unchecks the button.
                MainFragment.getMainVm(MainFragment.this).setLockScreenEnabled(isChecked);
            }
        }));
        ((LinearLayout)view.findViewById(com.fennoto.android.lockscreen.R.id.pincode)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                MainFragment.getMainVm(MainFragment.this).openPinCodeActivity();
            }
        }));
        ((LinearLayout)view.findViewById(com.fennoto.android.lockscreen.R.id.wallpaper)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                MainFragment.getMainVm(MainFragment.this).openWallpaper();
            }
        }));
        ((LinearLayout)view.findViewById(com.fennoto.android.lockscreen.R.id.preview)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                MainFragment.getMainVm(MainFragment.this).openPreview();
            }
        }));
        ((LinearLayout)view.findViewById(com.fennoto.android.lockscreen.R.id.settings)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                // Settings are opened directly through SettingsUtils with the activity as context,
                // not through MainVm's intent events.
                SettingsUtils.openSettings((Context)MainFragment.this.getActivity());
            }
        }));

    }

    private final void observeState() {
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // getPinCodeLabel recomputes its value on every call, so each resume picks up a PIN
            // created or changed on the PIN screen.
            MutableLiveData<Integer> pinCodeLabel = this.mainVm.getPinCodeLabel();
            activity = this.getActivity();
            LifecycleOwner owner = (LifecycleOwner)activity;
            // Observers are tied to the activity, not this fragment, so those added on an earlier
            // resume would stay active; removing the owner's observers first leaves one observer
            // after each resume.
            pinCodeLabel.removeObservers(owner);
            pinCodeLabel.observe(owner, new Observer() {
                public void onChanged(Object value) {
                    this.onPinCodeLabel((Integer)value);
                }
                public final void onPinCodeLabel(Integer it) {
                    if(it != null) {
                        // Because the owner is the activity, this can fire while the fragment has
                        // no view, which is why the root view and text view are null-checked.
                        View root = MainFragment.this.getView();
                        if(root != null) {
                            TextView pinCode = (TextView)root.findViewById(com.fennoto.android.lockscreen.R.id.pinCodeText);
                            if(pinCode != null) {
                                pinCode.setText((CharSequence)MainFragment.this.getString(it.intValue()));
                            }
                        }
                    }

                }
            });

            // getToggleState also recomputes its value: checked only when a PIN exists and the
            // stored enabled flag is true.
            ObservableData<Boolean> toggleState = this.mainVm.getToggleState();
            activity = this.getActivity();
            owner = (LifecycleOwner)activity;
            toggleState.removeObservers(owner);
            toggleState.observe(owner, new Observer() {
                public void onChanged(Object value) {
                    this.onToggleState((Boolean)value);
                }
                public final void onToggleState(Boolean it) {
                    if(it != null) {
                        View root = MainFragment.this.getView();
                        if(root != null) {
                            ToggleButton toggle = (ToggleButton)root.findViewById(com.fennoto.android.lockscreen.R.id.toggle);
                            if(toggle != null) {
                                // setChecked fires the change listener from setupViews when the
                                // state differs, which passes the value back to MainVm.
                                toggle.setChecked(it.booleanValue());
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Empties the view cache if one has been created; the map stays null until then.
     */
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            this.param1 = arguments.getString("param1");
        }

        // MainVm is scoped to the activity, so this is the instance MainActivity observes; without
        // an attached activity, mainVm stays null.
        if(this.getActivity() != null) {
            FragmentActivity activity = this.getActivity();

            ViewModel model = ViewModelProviders.of(activity).get(MainVm.class);
            this.mainVm = (MainVm)model;
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        this.setupViews(view);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Views cached for the destroyed hierarchy are dropped here.
        this.clearViewCache();
    }


    public void onResume() {
        super.onResume();
        // State is observed on every resume, not once, so values changed while another screen was
        // in front are read again.
        this.observeState();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores param1 in the arguments bundle so it is restored with the fragment and read back
         * in onCreate.
         */
        public final MainFragment newInstance(String param1) {
            MainFragment fragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("param1", param1);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
