/*
 * A PIN pad screen that mirrors state held in an activity-scoped PinVm. A digit tap appends that
 * digit to the text currently in the PinCodeView and sends the whole string to the view model, and
 * the clear button asks it to delete a digit. LiveData observers push the view model's state, pin
 * text and background back into the label, the PinCodeView and the background image. When the
 * PinCodeView reports a finished entry, the pin goes to the view model and the field is reset. The
 * CREATED and CHANGED states finish the activity after half a second.
 */
package com.fennoto.android.lockscreen.ui.pinCode

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatImageButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fennoto.android.lockscreen.R.id as ViewIds
import com.fennoto.android.lockscreen.utils.helpers.ImageLoader
import com.fennoto.android.lockscreen.utils.uiUtils.PinCodeView
import com.lock.screen.roblox.R

class PinCodeFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned only from the "param1" argument in onCreate, so the fragment must be built through
     * newInstance, or reading it throws.
     */
    private lateinit var status: PinVm.PinState
    /**
     * Set in onCreateView before the observers are registered, because the background observer
     * loads images into it.
     */
    private lateinit var imageView: ImageView

    /**
     * Scoped to the activity, so this fragment and its activity share one PinVm instance. The
     * first access needs an attached activity.
     */
    private val pinVm by lazy {
        ViewModelProviders.of(activity!!)[PinVm::class.java]
    }

    companion object {

        /**
         * Stores the starting state under "param1", the key onCreate reads back.
         */
        public fun newInstance(status: PinVm.PinState): PinCodeFragment {
            val fragment = PinCodeFragment()
            val bundle = Bundle()
            bundle.putSerializable("param1", status)
            fragment.arguments = bundle
            return fragment
        }

        private fun dispatchStatus(fragment: PinCodeFragment, state: PinVm.PinState) {
            fragment.applyStatus(state)
        }

        private fun dispatchBackground(fragment: PinCodeFragment, background: String) {
            fragment.loadBackground(background)
        }

        private fun dispatchPin(fragment: PinCodeFragment, pin: String) {
            fragment.submitPin(pin)
        }
    }

    /**
     * Each PinState picks the label to show, and the two finished states also close the screen.
     */
    private fun applyStatus(state: PinVm.PinState) {
        when (state) {
            PinVm.PinState.CREATING -> showCreatePrompt()
            PinVm.PinState.CREATED -> showCreatedMessage()
            PinVm.PinState.CONFIRMING -> showConfirmPrompt()
            PinVm.PinState.CHANGING -> showEnterPin()
            PinVm.PinState.PIN_NOT_EQUALS -> showNotEqualsMessage()
            PinVm.PinState.WRONG_PIN -> showWrongPin()
            PinVm.PinState.CHANGED -> showChangedMessage()
        }
    }

    private fun loadBackground(background: String) {
        activity?.let {
            ImageLoader.loadImage(it, background, imageView)
        }
    }

    private fun bindButtons(v: View) {
        v.findViewById<Button>(ViewIds.one).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.two).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.three).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.four).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.five).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.six).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.seven).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.eight).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.nine).setOnClickListener(this)
        v.findViewById<Button>(ViewIds.zero).setOnClickListener(this)
        v.findViewById<AppCompatImageButton>(ViewIds.clear).setOnClickListener(this)

        v.findViewById<PinCodeView>(ViewIds.pinCodeView)
            .setPasscodeEntryListener(object : PinCodeView.PinEntryListener {
                override fun onPasscodeEntered(pin: String) {
                    dispatchPin(this@PinCodeFragment, pin)
                }
            })
    }

    /**
     * Resets the field after handing over the pin, so the next entry starts empty.
     */
    private fun submitPin(pin: String) {
        pinVm.onPinEntered(pin)
        view!!
            .findViewById<PinCodeView>(ViewIds.pinCodeView)
            .reset()
    }

    private fun showLabel(strId: Int) {
        // Does nothing once the view is gone, so a late state update cannot crash here.
        view?.let {
            it.findViewById<TextView>(ViewIds.label)?.let {
                it.text = getString(strId)
            }
        }
    }

    private fun observeViewModel() {
        // Observers use the activity as lifecycle owner, so updates stop only when the activity's
        // lifecycle ends, not the view's.
        activity?.let {
            pinVm.stateLiveData.observe(it, Observer { state ->
                state?.let {
                    dispatchStatus(this, it)
                }
            })

            pinVm.pinLiveData.observe(it, Observer { pin ->
                pin?.let {
                    view!!
                        .findViewById<PinCodeView>(ViewIds.pinCodeView)
                        .setText(it)
                }
            })

            pinVm.backgroundLiveData.observe(it, Observer { background ->
                background?.let {
                    dispatchBackground(this, it)
                }
            })
        }
    }

    private fun showChangedMessage() {
        showLabel(R.string.pin_code_changed)
        closeAfterDelay()
    }

    private fun showWrongPin() {
        showLabel(R.string.pin_code_wrong)
    }

    private fun showNotEqualsMessage() {
        showLabel(R.string.pin_code_not_equals)
    }

    private fun showEnterPin() {
        showLabel(R.string.pin_code_enter)
    }

    private fun showConfirmPrompt() {
        showLabel(R.string.pin_code_confirm)
    }

    private fun showCreatedMessage() {
        showLabel(R.string.pin_code_created)
        closeAfterDelay()
    }

    private fun showCreatePrompt() {
        showLabel(R.string.pin_code_create)
    }

    /**
     * The 500 ms delay keeps the confirmation label on screen briefly before the activity
     * finishes.
     */
    private fun closeAfterDelay() {
        Handler().postDelayed({
            activity?.finish()
        }, 500)
    }

    /**
     * The view model gets the full text, not only the new digit. For example, if the field shows
     * "12" and the tapped button maps to 3, showPinDigit receives "123".
     */
    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.clear -> pinVm.deleteDigit()
            else -> pinVm.showPinDigit(
                view!!
                    .findViewById<PinCodeView>(ViewIds.pinCodeView)
                    .text
                    .toString() + ImageLoader.digitForViewId(
                    activity!!,
                    v?.id
                )
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            status  = (it.getSerializable("param1") as PinVm.PinState)
        }
        // Runs only on first creation, so after a configuration change the view model keeps its
        // current state instead of going back to the starting one.
        if (savedInstanceState == null) pinVm.setState(status)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.pin_code_view, container, false)
        // Assigned before observeViewModel runs, so a background value delivered right away
        // already has a target.
        imageView = root.findViewById<ImageView>(ViewIds.backgroundImage)
        observeViewModel()
        bindButtons(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
