/*
 * Dialog for entering a new URL: the Save button sends the trimmed text to
 * AddUrlDialogFragmentViewModel.validateUrl, and the fragment reacts to two LiveData streams from
 * it. validationResult sets or clears the error on the input layout, and urlSaved closes the
 * dialog. Views are wired in onViewCreated, after onCreateView has inflated the layout the binding
 * delegate binds, while window size, keyboard mode and animation are applied in onStart.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.DialogSaveUrlBinding
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.configureWindow
import com.talsavio.orchestrator.misc.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddUrlDialogFragment : AppCompatDialogFragment(), View.OnClickListener {

    /**
     * Binds the view inflated in onCreateView, so it is read only from onViewCreated and later
     * callbacks.
     */
    private val binding by viewBinding(DialogSaveUrlBinding::bind)
    private val analytics by inject<AnalyticsGateway>()
    private val viewModel by viewModel<AddUrlDialogFragmentViewModel>()

    override fun onResume() {
        super.onResume()
        analytics.trackScreenEvent(AnalyticsScreenType.ADD_URL_POP_UP)
    }

    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupUrlTextWatcher()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_save_url, container, false)
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        when {
            viewId == binding.saveButton.id -> {
                // Input is trimmed before validation, so surrounding spaces reach neither the
                // checks nor the saved URL.
                val inputText = binding.urlInputEditText.text.toString()
                viewModel.validateUrl(inputText.trim())
            }
            viewId == binding.cancelButton.id -> dismiss()
        }
    }

    private fun configureWindow() {
        dialog?.window?.run {
            // Wraps the height to the content and sets the rounded background; adjust-resize lets
            // the window shrink when the keyboard appears.
            configureWindow(height = WindowManager.LayoutParams.WRAP_CONTENT, resources = resources, backgroundResId = R.drawable.background_dialog_rounded)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setWindowAnimations(R.style.AddUrlDialogZoomingAnimation)
        }
    }

    private fun setupClickListeners() {
        binding.saveButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    private fun setupUrlTextWatcher() {
        // Save is enabled only while the field holds text; clearing the field disables it again.
        binding.urlInputEditText.addOnTextChangedListener { text ->
            binding.saveButton.isEnabled = text.isNotEmpty()
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // NONE, the initial value, also reaches showValidationResult and clears any error.
        validationResult.observe(viewLifecycleOwner) { result ->
            result?.let { showValidationResult(it) }
        }
        // Emitted only after the URL has been saved, so the dialog closes only on success.
        urlSaved.observe(viewLifecycleOwner) { urlSaved ->
            urlSaved?.let { dismiss() }
        }
    }

    private fun showValidationResult(result: UrlValidationResult) {
        // Each error result maps to a message; NONE sets the error to null, removing any earlier
        // message.
        binding.urlInputLayout.error = when (result) {
            UrlValidationResult.INVALID_URL_FORMAT -> getString(R.string.add_url_dialog_error_text)
            UrlValidationResult.INSECURE_URL -> getString(R.string.add_url_dialog_https_restriction_text)
            UrlValidationResult.EXISTING_URL -> getString(R.string.url_exists)
            else -> {
                null
            }
        }
    }

    companion object {

        fun newInstance() = AddUrlDialogFragment()
    }
}
