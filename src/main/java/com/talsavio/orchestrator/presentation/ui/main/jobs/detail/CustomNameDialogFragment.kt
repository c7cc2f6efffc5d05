/*
 * Shows a modal dialog where the user types a custom name, prefilled from its arguments, and
 * reports the result through a listener. newInstance puts the starting name in the arguments
 * bundle and sets the listener. onViewCreated then restores that text, attaches a watcher and
 * syncs the Save button. Each edit shows or clears a length error and enables Save only for a
 * non-blank name of at most MAX_NAME_LENGTH characters. Save hands the text to onNameSaved and
 * dismisses, and Cancel dismisses. Both paths end in onDismiss, which calls onDismissed.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.DialogCustomNameJobBinding
import com.talsavio.orchestrator.misc.extensions.configureWindow
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject

class CustomNameDialogFragment : AppCompatDialogFragment(), View.OnClickListener {
    interface CustomNameListener {
        fun onNameSaved(name: String)
        fun onDismissed()
    }

    private val binding by viewBinding(DialogCustomNameJobBinding::bind)
    private val analytics: AnalyticsGateway by inject()

    /**
     * Held only in this instance, not in the arguments bundle; while null, saves and dismissals go
     * unreported.
     */
    private var listener: CustomNameListener? = null

    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    /**
     * Runs from onStart, once the dialog window exists. It asks for wrap-content height and the
     * modal background, and resizes the window for the soft keyboard.
     */
    private fun configureWindow() {
        dialog?.window?.let {
            // Width keeps its default value
            it.configureWindow(
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    resources = resources,
                    backgroundResId = R.drawable.bg_modal)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setWindowAnimations(R.style.ModalDialog)
        }
    }

    private fun updateSaveButton(name: String?) {
        // Length counts the untrimmed text, so "a" followed by 25 spaces is 26 characters and
        // keeps Save disabled even though its trimmed form is short.
        binding.saveButton.isEnabled = name != null && name.trim().isNotEmpty() && !isNameTooLong(name)
    }

    private fun isNameTooLong(name: String): Boolean {
        // Strictly greater, so exactly 25 characters is accepted and 26 shows the error.
        return name.length > MAX_NAME_LENGTH
    }

    private fun saveName() {
        // Sends the text as typed, without trimming; because dismiss follows, the listener gets
        // onNameSaved and then onDismissed.
        listener?.onNameSaved(binding.customNameEditText.text.toString())
        dismiss()
    }

    private fun restoreName() {
        // Only a non-null stored name is written; this runs before the watcher is attached, so it
        // triggers no watcher callback.
        arguments?.getString(KEY_NAME, null)?.let {
            binding.customNameEditText.setText(it)
        }
    }

    private fun setupClickListeners() {
        binding.saveButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    private fun addNameWatcher() {
        binding.customNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Both steps use the same length rule on every edit, so the error message and the Save
            // state never disagree.
            override fun afterTextChanged(s: Editable?) {
                val name = s.toString()
                showLengthError(name)
                updateSaveButton(name)
            }
        })
    }

    private fun showLengthError(name: String?) {
        name ?: return
        if (isNameTooLong(name)) {
            // The limit is passed into the message, so the text shown always matches
            // MAX_NAME_LENGTH.
            binding.customNameTextInputLayout.error = getString(R.string.favorite_job_banner_length_error, MAX_NAME_LENGTH)
        } else {
            binding.customNameTextInputLayout.error = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Fires on every resume, so coming back to the dialog records the screen again.
        analytics.trackScreenEvent(AnalyticsScreenType.FAVORITE_JOB_CUSTOM_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        restoreName()
        addNameWatcher()
        // The watcher only sees later edits, so Save starts in step with the restored (or empty) name.
        updateSaveButton(binding.customNameEditText.text?.toString())
        setupClickListeners()
    }

    override fun onClick(view: View?) {
        val viewId = view?.id

        // Dispatches by view id; a click from any other view, or a null view, does nothing.
        when (viewId) {
            binding.saveButton.id -> saveName()
            binding.cancelButton.id -> dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reached on every dismissal path, Save and Cancel included; the listener is told before
        // the superclass handles the dismissal.
        listener?.onDismissed()

        super.onDismiss(dialog)
    }

    fun setCustomNameListener(listener: CustomNameListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_custom_name_job, container, false)

    companion object {
        private const val KEY_NAME = "KEY_NAME"
        private const val MAX_NAME_LENGTH = 25

        private fun createArguments(customName: String?): Bundle = Bundle().apply {
            putString(KEY_NAME, customName)
        }

        // When customName is left null, restoreName finds no stored name and the field starts
        // without prefilled text.
        fun newInstance(customName: String? = null, listener: CustomNameListener?) =
                CustomNameDialogFragment().apply {
                    arguments = createArguments(customName)
                    setCustomNameListener(listener)
                }
    }
}
