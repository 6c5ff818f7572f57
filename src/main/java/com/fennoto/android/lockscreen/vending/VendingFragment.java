/*
 * Fragment that shows an animated GIF with a close button. A tap on the GIF is passed to the host
 * activity through OnFragmentInteractionListener, and close finishes that activity. The host must
 * implement the listener, which is checked when the fragment attaches and cleared when it
 * detaches.
 */
package com.fennoto.android.lockscreen.vending;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lock.screen.roblox.R;

public class VendingFragment extends Fragment {

    /**
     * The host activity implements this to react when the GIF is tapped.
     */
    public interface OnFragmentInteractionListener {
        void onGifClicked();
    }

    private ImageView subscribeButton;
    private ImageView gifContainer;
    private ImageView closeButton;
    private OnFragmentInteractionListener listener;

    public static VendingFragment newInstance() {
        return new VendingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once on attach if the host does not implement the listener, so the GIF click
        // handler can rely on it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vending, container, false);

        subscribeButton = view.findViewById(R.id.subscribe_btn);

        gifContainer = view.findViewById(R.id.gif_container);
        // onAttach runs before onCreateView, so listener is set by the time a click can arrive.
        gifContainer.setOnClickListener(v -> listener.onGifClicked());

        if (getActivity() != null) {
            // Plays the raw GIF resource with a cross-fade; Glide ties the request to the
            // activity's lifecycle.
            com.bumptech.glide.Glide.with(getActivity()).asGif().load(Integer.valueOf(R.raw.wtf)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(gifContainer);
        }

        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it alive.
        listener = null;
    }
}
