/*
 * Collects a feedback message and a contact from a form and submits them through
 * ShareFeedbackViewModel, which holds the text, the validation and the submission state. onCreate
 * reads the origin screen from the intent and wires the toolbar, the two inputs and the submit
 * button. It then observes the view model's LiveData for the character count, the length error,
 * button enablement, progress, empty-input and success events, and API responses. Field values
 * live in the view model and are written back into the inputs at creation, so they outlast a
 * recreation that keeps the view model. The success dialog closes the screen. The discard dialog
 * either returns focus to the contact field or confirms the submission anyway.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.analytics.feedback.FeedbackOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.CredentialsFormBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.showOrDismissDialog
import com.talsavio.orchestrator.misc.extensions.showSoftKeyboard
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareFeedbackActivity : AppCompatActivity() {

    companion object {
        private const val KEY_INTENT_FEEDBACK_ORIGIN_SCREEN = "KEY_INTENT_FEEDBACK_ORIGIN_SCREEN"

        fun createIntent(
            context: Context,
            feedbackOriginScreenType: FeedbackOriginScreenType
        ): Intent {
            val intent = Intent(context, ShareFeedbackActivity::class.java)
            // The enum travels by name and is rebuilt with valueOf in readOriginScreen, so an
            // unknown name throws IllegalArgumentException there.
            intent.putExtra(KEY_INTENT_FEEDBACK_ORIGIN_SCREEN, feedbackOriginScreenType.name)
            return intent
        }

        fun launch(
            context: Context,
            feedbackOriginScreenType: FeedbackOriginScreenType
        ) {
            context.startActivity(
                createIntent(context, feedbackOriginScreenType),
                createSlideBundle(context)
            )
        }
    }

    /**
     * Inflated lazily without synchronization because it is used only on the main thread. The
     * first access is setContentView in onCreate.
     */
    private val binding: CredentialsFormBinding by lazy(LazyThreadSafetyMode.NONE) {
        CredentialsFormBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModel<ShareFeedbackViewModel>()

    /**
     * Must be assigned before observeViewModel runs, because the responseState observer calls it.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    /**
     * Shows and hides the progress dialog driven by the submitting state.
     */
    private val disposables = ProgressDialogHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readOriginScreen()
        setUpToolbar()
        bindTextFields()
        bindSubmitButton()
        initApiResponseDisplayer()
        observeViewModel()
    }

    private fun initApiResponseDisplayer() {
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(findContentView(), this, lifecycle, viewModel.errorDismissCallback)
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackScreenView()
    }

    private fun readOriginScreen() {
        // When the extra is missing, the view model keeps whatever origin type it already holds.
        intent.getStringExtra(KEY_INTENT_FEEDBACK_ORIGIN_SCREEN)?.also {
            viewModel.feedbackOriginScreenType = FeedbackOriginScreenType.valueOf(it)
        }
    }

    private fun bindTextFields() {
        // passwordInput carries the feedback message and emailInput the contact.
        binding.passwordInput.apply {
            // The saved value is set before the listener is attached, so restoring it does not
            // trigger a write back into the view model.
            setText(viewModel.message)
            addOnTextChangedListener { viewModel.message = it }
        }

        binding.emailInput.apply {
            setText(viewModel.contact)
            addOnTextChangedListener { viewModel.contact = it }
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.footer.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.share_feedback)
    }

    private fun bindSubmitButton() {
        binding.submitButton.setOnClickListener {
            hideSoftKeyboard()
            viewModel.onSubmitClicked()
        }
    }

    private fun observeViewModel() {
        viewModel.characterCountText.observe(this) {
            binding.feedbackCountTextView.text = it
        }

        viewModel.tooLong.observe(this) { hasError ->
            val errorMessage = if(hasError) {
                // The limit in the message is the literal 2000 passed as the format argument,
                // separate from however tooLong is computed.
                getString(R.string.text_error_message, 2000)
            } else {
                null
            }
            // Setting null clears an error shown earlier.
            binding.feedbackTextInputLayout.error = errorMessage
        }

        viewModel.submitEnabled.observe(this) {
            binding.submitButton.isEnabled = it
        }

        viewModel.submitting.observe(this) { showLoading ->
            disposables.showOrDismissDialog(this, showLoading)
        }

        // Raised for empty input. In the dialog, choosing yes submits anyway, and the positive
        // button returns to the form.
        viewModel.emptyInputEvent.observe(this) {
            showDiscardDialog()
        }

        viewModel.submitSuccessEvent.observe(this) {
            showSuccessDialog()
        }

        viewModel.responseState.observe(this) { command ->
            apiResponseDisplayer.handleCommand(command)
        }
    }

    private fun showDiscardDialog() {
        AlertDialog.Builder(this).run {
            setTitle(R.string.discard_dialog_title)
            setMessage(R.string.enter_your_feedback_dialog_message)
            setCancelable(false)
            // Puts focus on the contact field and opens the keyboard so the user can keep typing
            // instead of submitting.
            setPositiveButton(R.string.enter_your_feedback_dialog_positive_button) { _, _ ->
                binding.emailInput.apply {
                    requestFocus()
                    showSoftKeyboard()
                }
            }
            setNegativeButton(R.string.yes_action) { _, _ ->
                viewModel.onSubmitFeedbackConfirmed()
            }
            show()
        }
    }

    private fun showSuccessDialog() {
        AlertDialog.Builder(this).run {
            setTitle(R.string.successful_feedback_dialog_title)
            setMessage(R.string.successful_feedback_dialog_message)
            setCancelable(false)
            // Because the dialog cannot be cancelled, closing the screen after a successful
            // submission always goes through this button.
            setPositiveButton(R.string.action_ok) { _, _ ->
                finish()
            }
            show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is handled as back, so it also hides the keyboard and plays the
        // sliding exit.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        hideSoftKeyboard()
        // super is not called, so leaving the screen relies on this extension to finish the
        // activity with its animation.
        exitActivityWithSlidingAnimation()
    }

    override fun onDestroy() {
        // Any progress shown through showOrDismissDialog is dismissed before the activity is
        // destroyed.
        disposables.dismissProgress()
        super.onDestroy()
    }
}
