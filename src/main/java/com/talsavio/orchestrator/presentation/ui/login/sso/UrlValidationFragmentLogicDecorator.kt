package com.talsavio.orchestrator.presentation.ui.login.sso

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.skydoves.balloon.Balloon
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.core.Logger2
import com.talsavio.debugmenu.showUrlErrorSelector
import com.talsavio.debugmenu.showUrlSelector
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.convertUrlValidationStringToValue
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.di.DeploymentType
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.createTutorialBalloon
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityServiceViewModel
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.OperationResult
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationEvent
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationFragment
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationViewModel
import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction
import com.talsavio.orchestrator.presentation.ui.views.TutorialDotView

/**
 * Handles URL entry, SSO validation and the [Balloon] tutorial for
 * [UrlValidationFragment].
 */
class UrlValidationFragmentLogicDecorator(
    val fragment: UrlValidationFragment,
    private val urlValidationViewModel: UrlValidationViewModel,
    val identityServiceViewModel: IdentityServiceViewModel,
    private val orchestratorTrustManager: OrchestratorTrustManager,
    private val analyticsManager: AnalyticsGateway
) : View.OnClickListener {

    /**
     * Read once when the decorator is constructed. If the fragment is not attached yet this stays
     * null, and every activity?. call below then does nothing.
     */
    val activity: FragmentActivity? = fragment.activity
    /** Dialog controller used to present the maintenance message. */
    val maintenanceController = MaintenanceModeDialogController()
    /** Router that bridges click events to the host activity. */
    val loginClickRouter = LoginClickRouter()

    /**
     * SSO runs in on-premise mode, and its web view launches come back through onLaunchSsoWebView
     * to the fragment.
     */
    private val ssoHandler = IdentityServiceSsoHandler(DeploymentType.ON_PREMISE, ::onLaunchSsoWebView)
    /**
     * This is a getter rather than a stored value, so each access reads the fragment's current
     * binding instead of keeping one from an earlier view.
     */
    private val binding get() = fragment.binding

    private var balloon: Balloon? = null
    private val loginDialog = ProgressDialogHelper()

    /**
     * Listeners and observers are registered before the view model's onCreate, so states it
     * publishes during onCreate already have observers.
     */
    fun initialize() {
        setUrlInputListeners()
        setButtonClickListeners()
        observeViewModels()
        setupDebugMenuListeners()

        urlValidationViewModel.onCreate()
    }

    private fun observeViewModels() {
        // Observers are bound to the view lifecycle, so they stop with the view and never touch a
        // destroyed binding. Each one ignores null values.
        fragment.viewLifecycleOwner.apply {
            urlValidationViewModel.viewState.observe(this) {
                applyUrlValidationState(it ?: return@observe)
            }
            urlValidationViewModel.savedUrlFlag.observe(this) {
                setVerificationProgress(it ?: return@observe)
            }
            urlValidationViewModel.validationState.observe(this) { urlState ->
                checkUrlValidationState(orchestratorTrustManager, analyticsManager, urlState ?: return@observe)
            }
            urlValidationViewModel.savedUrl.observe(this) {
                setUrlText(it ?: return@observe)
            }
            urlValidationViewModel.ssoRequired.observe(this) {
                // Only true shows the balloon. Its dismissal calls resetSsoState.
                if (it == true) showBalloon()
            }
            identityServiceViewModel.idTokenState.observe(this) {
                ssoHandler.startSsoFlow(it ?: return@observe)
            }
            identityServiceViewModel.ssoLoginResult.observe(this) {
                val result = it ?: return@observe
                when (result) {
                    OperationResult.ERROR -> ssoHandler.showDialog()
                    OperationResult.SUCCESS -> urlValidationViewModel.onSsoLoginCompletedSuccessfully()
                    else -> {}
                }
            }

            // Both loading sources share one observer, so the last emission wins. A false from
            // either source hides the dialog even while the other is still loading.
            val ssoProgressObserver = Observer<Boolean> { showProgress ->
                toggleSsoProgress(showProgress ?: return@Observer)
            }
            identityServiceViewModel.isLoading.observe(this, ssoProgressObserver)
            urlValidationViewModel.loadingState.observe(this, ssoProgressObserver)
        }
    }

    private fun setUrlText(url: String) {
        binding.urlInputEditText.setText(url)
        // Places the cursor after the last character.
        binding.urlInputEditText.setSelection(url.length)
    }

    /**
     * Registers this instance as click listener for the next button, the
     * cloud platform button and the saved URLs layout.
     */
    private fun setButtonClickListeners() {
        with(binding) {
            nextButton.setOnClickListener(this@UrlValidationFragmentLogicDecorator)
            uiPathCloudPlatformButton.setOnClickListener(this@UrlValidationFragmentLogicDecorator)
            savedUrlsLayout.setOnClickListener(this@UrlValidationFragmentLogicDecorator)
        }
    }

    private fun applyUrlValidationState(state: UrlValidationEvent) {
        when (state) {
            is UrlValidationEvent.Submit -> binding.urlInputLayout.error = null
            is UrlValidationEvent.Cancel -> binding.urlInputLayout.error =
                localizedString(R.string.actions_btn_cancel)

            is UrlValidationEvent.Retry -> binding.urlInputLayout.error =
                localizedString(R.string.actions_btn_retry)

            is UrlValidationEvent.Close -> binding.urlInputLayout.error =
                localizedString(R.string.actions_btn_close)

            is UrlValidationEvent.Back -> {
                showCloudLoginRedirectErrorDialog {
                    loginClickRouter.onCloudLoginClick()
                }
            }

            is UrlValidationEvent.PlatformSelected -> fragment.showPlatformError(
                state.platformType
            )
        }
    }

    /**
     * Updates the UI to reflect the progress or completion of URL verification.
     * The next button clears its text and disables clicks, while the input
     * field and the progress layout are toggled appropriately.
     */
    private fun setVerificationProgress(showProgress: Boolean) {
        with(binding) {
            if (showProgress) {
                nextButton.text = ""
                nextButton.isClickable = false
                urlInputEditText.isEnabled = false
                verificationProgressLayout.show()
            } else {
                nextButton.text = localizedString(R.string.orch_cloud_page_cta)
                nextButton.isClickable = true
                urlInputEditText.isEnabled = true
                verificationProgressLayout.hide()
            }
        }
    }

    /**
     * Attaches a DONE ime action listener and focus change listener to the
     * URL text field so the URL can be submitted from the keyboard and the
     * keyboard is hidden when the field loses focus.
     */
    private fun setUrlInputListeners() {
        binding.urlInputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes DONE so the keyboard's default handling does not run as
                // well. Any other action returns false and is left to the system.
                binding.urlInputEditText.hideKeyboard()
                submitUrl()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.urlInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.urlInputEditText.hideKeyboard()
            }
        }
    }

    private val balloonText: String
        get() = if (urlValidationViewModel.isMdmUrlSupported) localizedString(R.string.orch_url_input_balloon_mdm) else localizedString(R.string.orch_url_input_balloon)

    /**
     * Shows the tutorial [Balloon] at an anchor view added to the saved URLs
     * layout; on dismiss the anchor is removed and the view model is notified.
     */
    private fun showBalloon() {
        // Without a context, nothing is shown and no anchor is added.
        val context = fragment.context ?: return
        val anchor = createAnchorView(context)

        // The anchor is added before the balloon exists and removed only in onDismiss, so each
        // call adds one more anchor.
        binding.savedUrlsLayout.addView(anchor)
        balloon = createTutorialBalloon(
            context = context,
            tutorialText = balloonText,
            onToolTipDismissed = {
                binding.savedUrlsLayout.removeView(anchor)
                urlValidationViewModel.resetSsoState()
            }
        ).apply {
            showAlignTop(anchor.anchorView)
        }
    }

    /**
     * Shows or dismisses the SSO loading indicator.
     *
     * @param show true to show, false to hide
     */

    private fun toggleSsoProgress(show: Boolean) {
        if (show) {
            // Showing needs an activity and is skipped when there is none. Dismissing works
            // without one.
            activity?.let { loginDialog.showProgress(it) }
        } else {
            loginDialog.dismissProgress()
        }
    }

    /**
     * Creates the anchor view used by the [Balloon] tutorial.
     */
    private fun createAnchorView(context: Context): TutorialDotView {
        return TutorialDotView(
            context = context,
            width = R.dimen.dp10,
            height = R.dimen.dp10,
            anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
    }

    /**
     * Forwards the entered URL to the [UrlValidationViewModel] for validation.
     */
    fun submitUrl() {
        val urlInput = binding.urlInputEditText.text.toString()
        urlValidationViewModel.onUrlInputChanged(urlInput)
    }

    /**
     * Submits the URL on the next button, starts the cloud login on the cloud
     * platform button and opens the saved URLs on the saved URLs layout.
     *
     * @param v The view clicked by the user
     */
    override fun onClick(v: View?) {
        with(binding) {
            // A null view or an unlisted id does nothing.
            when (v?.id) {
                nextButton.id -> submitUrl()
                uiPathCloudPlatformButton.id -> {
                    loginClickRouter.onCloudLoginClick()
                }

                savedUrlsLayout.id -> {
                    fragment.launchSavedUrls()
                }
            }
        }
    }

    private fun onLaunchSsoWebView(intent: Intent, requestAuth: Boolean) {
        fragment.launchValidation(
            intent,
            requestAuth
        )
    }

    fun handleSsoResult(result: Intent?, requestAuthLogin: Boolean) {
        // A null result is only logged. The SSO handler is not called, so the view model gets no
        // outcome.
        if (result == null) {
            Logger2.instance.error(javaClass.simpleName, "No data from SSO request")
        } else {
            ssoHandler.handleSsoResult(result, requestAuthLogin, identityServiceViewModel)
        }
    }

    fun resumeSso() {
        ssoHandler.onResume()
    }

    fun restoreSelectedUrl(data: Intent?) {
        // A null intent or a missing extra leaves the current text unchanged.
        data?.getStringExtra("KEY_SELECTED_URL")?.let { setUrlText(it) }
    }

    fun onAttach() {
        // Throws IllegalStateException if the context is null or does not implement all three
        // listener interfaces.
        loginClickRouter.attachListeners(fragment.context)
        ssoHandler.attachActivity(activity)
    }

    /**
     * Dismisses the progress dialog, releases the SSO handler and dismisses
     * the tutorial balloon if displayed.
     */
    fun onDestroyView() {
        loginDialog.dismissProgress()
        ssoHandler.release()
        balloon?.dismiss()
        // Cleared so a later onDestroyView does not act on the same balloon again.
        balloon = null
    }

    /**
     * Detaches the host listeners and clears the activity reference of the
     * SSO handler.
     */
    fun onPause() {
        loginClickRouter.detachListeners()
        // Drops the activity reference until onAttach runs again.
        ssoHandler.attachActivity(null)
    }

    private fun setupDebugMenuListeners() {
        // Debug shortcuts exist only outside production. A tap only fills in the URL without
        // submitting it.
        if (isNotProduction()) {
            binding.titleLogo.setOnClickListener {
                activity?.showUrlSelector { url ->
                    binding.urlInputEditText.setText(url)
                }
            }

            binding.titleLogo.setOnLongClickListener {
                // The chosen state goes straight to checkUrlValidationState and skips the view
                // model, so dialogs and analytics fire without a request.
                activity?.showUrlErrorSelector { validationStateString ->
                    checkUrlValidationState(orchestratorTrustManager, analyticsManager, convertUrlValidationStringToValue(validationStateString))
                }
                // Returning true consumes the long press so the tap listener does not also fire.
                true
            }
        }
    }
}
