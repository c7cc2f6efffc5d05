/*
 * Shows the tenant, username and password login form, passes what the user types to
 * OnPremiseCredentialsInputViewModel and reacts to the LiveData streams it exposes. The host
 * activity must implement both listener interfaces, and onAttach enforces this. onViewCreated
 * registers the observers and click handlers, then builds the credentials gateway and API response
 * displayer, and finally applies the mode argument. BiometricAction navigation events choose one
 * of several paths: biometric registration or decryption, saving credentials through the gateway,
 * or calling back to the host. Two intent-sender launchers handle Play services resolutions. One
 * serves credential retrieval, and the other serves credential saving; its result is paired with
 * the current navigation event.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.debugmenu.OnPremUserAccount
import com.talsavio.debugmenu.showAccountSelector
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.showAnalyticsOptInDialogIfNecessary
import com.talsavio.orchestrator.app.biometric.showOnPremiseMigrationPrompt
import com.talsavio.orchestrator.databinding.FragmentCredentialsInputBinding
import com.talsavio.orchestrator.misc.CredentialCallbacks
import com.talsavio.orchestrator.misc.CredentialsGateway
import com.talsavio.orchestrator.misc.LocationSettingsCallback
import com.talsavio.orchestrator.misc.SmartLockCredentialsGateway
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.encryption.CipherStorage
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.invisible
import com.talsavio.orchestrator.misc.extensions.isAutofillEnabled
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.showBiometricKeyInvalidatedErrorDialog
import com.talsavio.orchestrator.misc.extensions.showBiometricSetupErrorDialog
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationCallback as CloudLoginClickListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginActionListener as OnPremiseLoginListener
import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Create it through newInstance so the mode argument is set; without that argument,
 * LoginStep.DEFAULT is used.
 */
class CredentialsInputFragment : Fragment() {

    /**
     * Binds the layout inflated in onCreateView. Click handlers and observers read it only after
     * onViewCreated has run.
     */
    private val binding: FragmentCredentialsInputBinding by viewBinding(FragmentCredentialsInputBinding::bind)
    /**
     * Holds the form state and emits every event observed in observeViewModel.
     */
    private val viewModel: OnPremiseCredentialsInputViewModel by viewModel()
    private val analyticsTracker: AnalyticsGateway by inject()
    /**
     * Used here only to supply the target tenant to initCredentialsMode.
     */
    private val settingsProvider: NotificationHandler by inject()
    /**
     * Supplies biometric availability in onResume and runs the crypto prompts used for decrypting,
     * verifying and migrating passwords.
     */
    private val dialogPresenter: BiometricAuthenticator by inject()

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the fragment is started. This launcher carries resolutions raised while saving
     * credentials, and its result goes to onResolutionResult.
     */
    private val resolutionLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ::onResolutionResult
        )

    /**
     * Carries resolutions raised while requesting stored credentials. Results other than RESULT_OK
     * are ignored.
     */
    private val smartLockLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (Activity.RESULT_OK == it.resultCode) {
                // The extra may be absent, and handleSavedCredentialResult handles the null case.
                handleSavedCredentialResult(it.data?.getParcelableExtra(Credential.EXTRA_KEY))
            }
        }

    /**
     * Created in initApiResponseDisplayer only when an activity is present. Until then it is null,
     * and the null-checked save and request calls do nothing.
     */
    private var credentialsGateway: CredentialsGateway? = null
    /**
     * Also created in initApiResponseDisplayer, so connection-state commands are dropped while it
     * is null.
     */
    private var apiResponseDisplayer: OrchestratorApiResponseDisplayer? = null

    /**
     * Set in onAttach and cleared in onDetach. Every call goes through a null check, so callbacks
     * that arrive after detach do not reach the host.
     */
    private var onPremiseListener: OnPremiseLoginListener? = null
    /**
     * Set in onAttach from the host context and used only by the cloud-login dialog.
     */
    private var cloudLoginListener: CloudLoginClickListener? = null

    /**
     * Re-reads the latest navigation event to decide what a save resolution means. If that event
     * is null, the result is dropped.
     */
    private fun onResolutionResult(activityResult: ActivityResult) {
        val action = viewModel.getNavigationEvent().value
        if (action != null) {
            handleResolutionResult(action, activityResult.resultCode)
        }
    }

    /**
     * Reached when getDefaultTenant emits. The iconView click requests that emission outside
     * production.
     */
    private fun showUserAccountDialog(tenant: String) {
        activity?.showAccountSelector(tenant, this::onUserAccountSelected)
    }

    /**
     * Sets both the tenant text view and the tenant edit text, so the tenant shows whichever
     * tenant layout setTenantVisible has made visible.
     */
    private fun onUserAccountSelected(onPremUserAccount: OnPremUserAccount) {
        binding.tenantTextView.text = onPremUserAccount.tenant
        binding.tenantEditText.setText(onPremUserAccount.tenant)
        binding.userNameEditText.setText(onPremUserAccount.username)
        binding.passwordEditText.setText(onPremUserAccount.password)
    }

    /**
     * Credential results can arrive after the fragment has left the screen. This checks that the
     * fragment is attached, is not being removed and still has a view before the binding is
     * touched.
     */
    private fun canAutoFill() = !isRemoving && activity != null && !isDetached && isAdded && view != null

    /**
     * Catches a failed launch, such as when no activity handles the settings action, and logs it
     * instead of crashing.
     */
    private fun openSystemSettings() {
        try {
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            Logger2.instance.wtf(this::class.java.simpleName, e)
        }
    }

    /**
     * Blank fields become empty strings. The view model checks the values and reports empty fields
     * back through getCredentialsState. The login button, the IME done action, biometric
     * decryption, password migration and credential auto-fill all submit through here.
     */
    private fun submitCredentials() {
        val tenant = binding.tenantEditText.text.toString()
        val username = binding.userNameEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        viewModel.login(tenant, username, password)
    }

    /**
     * Handles the outcome of a save resolution that startSmartLockResolution launched, using the
     * event that was current when the result came back.
     */
    private fun handleResolutionResult(action: BiometricAction, resultCode: Int) {
        // Only Cancelled with RESULT_OK requests biometric setup, and this happens before the
        // retry below. For example, Cancelled with RESULT_CANCELED skips setup and only calls
        // onRetryRequested.
        if (action == BiometricAction.Cancelled) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.requestBiometricSetup()
            }
        }

        // Started and Reset both finish login here, whereas handleLoginState sends them to
        // different paths.
        when (action) {
            BiometricAction.Stopped, BiometricAction.Cancelled,
            is BiometricAction.Authenticate -> onPremiseListener?.onRetryRequested()
            BiometricAction.Started -> notifyOnPremiseLogin()
            BiometricAction.Reset -> notifyOnPremiseLogin()
            BiometricAction.Pending -> loginOnPremise()
        }
    }

    /**
     * A null credential is recorded as a non-fatal exception and nothing is filled in.
     */
    private fun handleSavedCredentialResult(credential: Credential?) {
        if (credential == null) {
            CrashReporter.instance.recordException(IllegalStateException("Attempted to sign in with Smart Lock but credentials were null"))
            return
        }

        autoFillCredentials(credential)
    }

    /**
     * The as? cast makes a missing argument, or one of another type, fall back to
     * LoginStep.DEFAULT. The autofill setting is passed as fromGuardedRegistrationCode together
     * with the tenant from settingsProvider.
     */
    private fun initCredentialsMode() {
        val mode = (arguments?.getSerializable(KEY_CREDENTIALS_MODE) as? LoginStep)
            ?: LoginStep.DEFAULT
        viewModel.setCredentialsMode(
            mode,
            fromGuardedRegistrationCode = context.isAutofillEnabled(),
            tenant = settingsProvider.getTargetTenant()
        )
    }

    /**
     * Does nothing if the activity is null. Otherwise it creates the credentials gateway, may show
     * the analytics opt-in dialog, and ties the displayer to the view lifecycle and to the view
     * model's retry action.
     */
    private fun initApiResponseDisplayer() {
        activity?.let {
            credentialsGateway = SmartLockCredentialsGateway(it)
            showAnalyticsOptInDialogIfNecessary(it)

            val contentView = it.findContentView()
            val lifecycle = viewLifecycleOwner.lifecycle
            val retryAction = viewModel.getRetryAction()
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                contentView, it, lifecycle, retryAction
            )
        }
    }

    private fun bindClickListeners() {
        with(binding) {
            // The view model's validation error in turn drives setTenantVisible through
            // getValidationError.
            titleText.setOnClickListener {
                viewModel.showValidationError()
            }
            // Returning true consumes the done action after submitting. Any other action returns
            // false so the default editor handling still applies.
            passwordEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    passwordEditText.hideKeyboard()
                    submitCredentials()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            rememberMeCheckbox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setRememberMe(isChecked)
            }
            // text?.toString() passes null when the text is null. Otherwise it passes the current
            // tenant and username to the host.
            resetPasswordTextView.setOnClickListener {
                onPremiseListener?.onCredentialsSubmitted(tenantEditText.text?.toString(), userNameEditText.text?.toString())
            }
            loginButton.setOnClickListener {
                submitCredentials()
            }
            // The debug account shortcut is wired only when isNotProduction() is true.
            if (isNotProduction()) {
                iconView.setOnClickListener {
                    viewModel.emitDefaultTenant()
                }
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so observers are removed when the view is
     * destroyed and registered again when it is recreated. Each observer ignores null values.
     */
    private fun observeViewModel() {
        with(viewModel) {
            with(viewLifecycleOwner) {
                // True shows both views. False removes the reset link from the layout but only
                // makes the checkbox invisible, so the checkbox still takes up space.
                getCredentialsModeActive().observe(this) {
                    if (it != null) {
                        if (it) {
                            binding.resetPasswordTextView.visible()
                            binding.rememberMeCheckbox.visible()
                        } else {
                            binding.resetPasswordTextView.gone()
                            binding.rememberMeCheckbox.invisible()
                        }
                    }
                }
                getTenantName().observe(this) {
                    if (it != null)
                        setTenant(it)
                }
                getUserName().observe(this) {
                    if (it != null) {
                        binding.userNameEditText.setText(it)
                    }
                }
                getPassword().observe(this) {
                    if (it != null) {
                        binding.passwordEditText.setText(it)
                    }
                }
                // The emitted Boolean itself controls the tenant layout: true shows the editable
                // tenant field, and false shows the change-tenant layout.
                getValidationError().observe(this) {
                    if (it != null) {
                        setTenantVisible(it)
                    }
                }
                getCredentialsState().observe(this) {
                    if (it != null) {
                        showFieldErrors(it)
                    }
                }
                getRememberMe().observe(this) {
                    if (it != null) {
                        binding.rememberMeCheckbox.isChecked = it
                    }
                }
                getLoading().observe(this) {
                    if (it != null) {
                        setLoadingState(it)
                    }
                }
                // onResolutionResult reads this same LiveData's current value later.
                getNavigationEvent().observe(this) {
                    if (it != null) {
                        handleLoginState(it)
                    }
                }
                // Any non-null value, whether true or false, starts a stored-credential request;
                // the content of the value is not checked.
                getBiometricAvailable().observe(this) {
                    if (it != null) {
                        requestSmartLockCredentials()
                    }
                }
                getBiometricKeyInvalidated().observe(this) {
                    if (it != null) {
                        activity?.showBiometricKeyInvalidatedErrorDialog()
                    }
                }
                // Each emitted crypto object opens a decrypt prompt.
                getBiometricCrypto().observe(this) {
                    if (it != null) {
                        promptBiometricDecrypt(it)
                    }
                }
                getBiometricPromptRequested().observe(this) {
                    if (it != null) {
                        migrateBiometricPassword()
                    }
                }
                // Commands are dropped when the displayer was not created.
                getConnectionState().observe(this) {
                    if (it != null) {
                        apiResponseDisplayer?.handleCommand(it)
                    }
                }
                getUserInfoUnavailableEvent().observe(this) {
                    if (it != null) {
                        showDismissableError()
                    }
                }
                getBasicAuthNotSupported().observe(this) {
                    if (it != null) {
                        showCloudLoginDialog()
                    }
                }
                getDefaultTenant().observe(this) {
                    if (it != null) {
                        showUserAccountDialog(it)
                    }
                }
            }
        }
    }

    /**
     * The setAutofillHints API exists only on Android 8.0 (API 26) and later, so older devices get
     * no hints.
     */
    private fun setAutofillHints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.userNameTextInputLayout.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS, View.AUTOFILL_HINT_USERNAME)
        }
    }

    /**
     * Each layout either shows the missing-field message or has its error cleared with null, which
     * removes any earlier error. For example, if only hasEmptyPassword is true, only the password
     * layout shows an error and the other two are cleared.
     */
    private fun showFieldErrors(errors: AccountInputError) {
        if (errors.hasEmptyTenantName)
            binding.tenantTextInputLayout.error = getString(R.string.on_premise_missing_field_error)
        else
            binding.tenantTextInputLayout.error = null

        if (errors.hasEmptyUserName)
            binding.userNameTextInputLayout.error = getString(R.string.on_premise_missing_field_error)
        else
            binding.userNameTextInputLayout.error = null

        if (errors.hasEmptyPassword)
            binding.passwordTextInputLayout.error = getString(R.string.on_premise_missing_field_error)
        else
            binding.passwordTextInputLayout.error = null

    }

    /**
     * The dialog cannot be cancelled, so the user must press the button, which asks the host to
     * retry.
     */
    private fun showBiometricRegistrationDialog() {
        activity?.also {
            AlertDialog.Builder(it)
                .setTitle(R.string.biometric_setup_title)
                .setMessage(R.string.biometric_setup_body)
                .setPositiveButton(R.string.fql_confirmation_positive_button_text) { _, _ ->
                    onPremiseListener?.onRetryRequested()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Runs only while an activity is present. After authentication succeeds, the stored password
     * is decrypted with the saved credential key and the now-authenticated cipher, placed in the
     * password field and submitted. onFailed does nothing here, while onError shows the biometric
     * error.
     */
    private fun promptBiometricDecrypt(crypto: BiometricPrompt.CryptoObject) {
        val activity = activity ?: return
        dialogPresenter.authenticateWithCrypto(this, activity, crypto, null, object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                // Log in with the previously entered password
                val decryptedPassword = CipherStorage.decrypt(viewModel.getSavedCredentialKey(), crypto.cipher)
                // Null means decryption gave no password, so a toast is shown and nothing is
                // submitted.
                if (decryptedPassword == null) {
                    this@CredentialsInputFragment.showCustomToast(getString(R.string.biometric_decrypt_error_message))
                } else {
                    binding.passwordEditText.setText(decryptedPassword)
                    submitCredentials()
                }
            }

            override fun onFailed() {}

            override fun onError(errorCode: Int, message: CharSequence) {
                activity.showBiometricError(errorCode, message)
            }
        })
    }

    /**
     * The prompt callback receives either the migrated password or null. A password is shown with
     * a success toast, placed in the field and submitted right away.
     */
    private fun migrateBiometricPassword() {
        val activity = activity ?: return
        showOnPremiseMigrationPrompt(activity, dialogPresenter) {
            if (it == null) {
                showCustomToast(getString(R.string.biometric_migrate_error_message))
            } else {
                showCustomToast(getString(R.string.biometric_migrate_success_message))
                binding.passwordEditText.setText(it)
                submitCredentials()
            }
        }
    }

    /**
     * Fragment.getString needs an attached context, so the toast is skipped when there is no
     * activity.
     */
    private fun showBiometricSuccess() {
        if (activity != null) {
            val msg = getString(R.string.biometric_registration_success)
            showCustomToast(msg)
        }
    }

    /**
     * Shown when basic authentication is not supported. The positive button hands control to the
     * host through cloudLoginListener.onDismiss.
     */
    private fun showCloudLoginDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.on_premise_basic_auth_error_title)
                .setMessage(R.string.on_premise_use_cloud_body)
                .setPositiveButton(R.string.on_premise_use_cloud) { _, _ ->
                    cloudLoginListener?.onDismiss()
                }.show()
        }
    }

    private fun notifyOnPremiseLogin() {
        onPremiseListener?.onLoginCompleted()
    }

    /**
     * The null button listener makes the button only close the dialog.
     */
    private fun showDismissableError() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.dialog_fql_confirmation_title)
                .setMessage(R.string.on_premise_login_invalid_response)
                .setPositiveButton(R.string.fql_confirmation_positive_button_text, null)
                .show()
        }
    }

    /**
     * Hands the current username and password to the host without going through the view model.
     */
    private fun loginOnPremise() {
        val user = binding.userNameEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        onPremiseListener?.onSmartLockCredentials(user, password)
    }

    /**
     * While loading, the button text is cleared so the progress bar is visible, clicks are blocked
     * and the three inputs are disabled. Leaving the loading state restores the sign_in label and
     * re-enables everything.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.loginProgressBar.visible()
            binding.loginButton.isClickable = false
            binding.loginButton.text = ""
            binding.tenantEditText.isEnabled = false
            binding.userNameEditText.isEnabled = false
            binding.passwordEditText.isEnabled = false
        } else {
            binding.loginProgressBar.gone()
            binding.loginButton.setText(R.string.sign_in)
            binding.loginButton.isClickable = true
            binding.tenantEditText.isEnabled = true
            binding.userNameEditText.isEnabled = true
            binding.passwordEditText.isEnabled = true
        }
    }

    /**
     * Dispatches fresh navigation events. Cancelled saves the credentials and then sets up
     * biometrics, Reset saves them and then completes login, and Pending passes them straight to
     * the host.
     */
    private fun handleLoginState(action: BiometricAction) {
        when (action) {
            is BiometricAction.Authenticate -> {
                handleErrorState(action)
            }
            BiometricAction.Started -> notifyOnPremiseLogin()
            BiometricAction.Stopped -> onPremiseListener?.onRetryRequested()
            BiometricAction.Cancelled -> loginWithSavedCredentials()
            BiometricAction.Reset -> loginWithCredentialsView()
            BiometricAction.Pending -> loginOnPremise()
        }
    }

    /**
     * The password is read before the prompt opens, so the value encrypted is the one in the field
     * at that moment. After authentication succeeds, the password is stored under the saved
     * credential key using the authenticated cipher. If storing works, a toast is shown, the
     * biometric key is cleared and a retry is requested; if not, the registration dialog appears.
     * onFailed and onError also request a retry.
     */
    private fun verifyBiometricPassword(crypto: BiometricPrompt.CryptoObject) {
        val activity = activity ?: return
        val password = binding.passwordEditText.text.toString()
        dialogPresenter.authenticateWithCrypto(this, activity, crypto, null, object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                val isSaved = CipherStorage.storeCredentials(viewModel.getSavedCredentialKey(), password, crypto.cipher)
                if (isSaved) {
                    showBiometricSuccess()
                    viewModel.clearBiometricKey()
                    onPremiseListener?.onRetryRequested()
                } else {
                    showBiometricRegistrationDialog()
                }
            }

            override fun onFailed() {
                onPremiseListener?.onRetryRequested()
            }

            override fun onError(errorCode: Int, message: CharSequence) {
                activity.showBiometricError(errorCode, message)
                onPremiseListener?.onRetryRequested()
            }
        })
    }

    /**
     * A null message falls back to the default request text. The button first asks the host to
     * retry and then opens system settings.
     */
    private fun showSmartLockPermissionDialog(message: String?) {
        activity?.apply {
            val m = message ?: getString(R.string.permission_smart_lock_request_message)
            AlertDialog.Builder(this)
                .setTitle(R.string.smart_lock_permissions_not_granted_title)
                .setMessage(m)
                .setPositiveButton(R.string.smart_lock_permissions_not_granted_button) { _, _ ->
                    onPremiseListener?.onRetryRequested()
                    openSystemSettings()
                }
                .show()
        }
    }

    /**
     * Uses smartLockLauncher, so the result is treated as a retrieved Credential. A
     * SendIntentException is logged rather than thrown.
     */
    private fun startResolutionFromView(rae: ResolvableApiException) {
        if (activity != null) {
            try {
                smartLockLauncher.launch(IntentSenderRequest.Builder(rae.resolution).build())
            } catch (e: IntentSender.SendIntentException) {
                Logger2.instance.wtf(this::class.java.simpleName, e)
            }
        }
    }

    /**
     * The two layouts are always in opposite states, so exactly one of them is shown.
     */
    private fun setTenantVisible(visible: Boolean) {
        if (visible) {
            binding.tenantTextInputLayout.visible()
            binding.changeTenantLayout.gone()
        } else {
            binding.tenantTextInputLayout.gone()
            binding.changeTenantLayout.visible()
        }
    }

    private fun setTenant(tenant: String) {
        binding.tenantEditText.setText(tenant)
        binding.tenantTextView.text = tenant
    }

    /**
     * The credential id fills the username field, and the form is submitted straight away.
     */
    private fun fillCredentials(credential: Credential) {
        binding.userNameEditText.setText(credential.id)
        binding.passwordEditText.setText(credential.password)
        submitCredentials()
    }

    /**
     * If the view is no longer available, the missing fill is logged and recorded as a non-fatal
     * exception instead.
     */
    private fun autoFillCredentials(credential: Credential) {
        if (canAutoFill()) {
            fillCredentials(credential)
        } else {
            val msg = "View was not available to auto-fill credentials from Smart Lock"
            Logger2.instance.debug(this::class.java.simpleName, msg)
            CrashReporter.instance.recordException(IllegalStateException(msg))
        }
    }

    /**
     * The crypto error is checked first, so it wins even when a prompt is present. For example,
     * isCryptoError false with a null prompt shows the setup error dialog, and only a non-null
     * prompt reaches verifyBiometricPassword.
     */
    private fun handleErrorState(action: BiometricAction.Authenticate) {
        val prompt = action.prompt
        when {
            action.isCryptoError -> activity?.showBiometricKeyInvalidatedErrorDialog()
            prompt == null -> activity?.showBiometricSetupErrorDialog()
            else -> verifyBiometricPassword(prompt)
        }
    }

    /**
     * Uses resolutionLauncher, so the outcome is read in onResolutionResult against whichever
     * navigation event is current at that time.
     */
    private fun startSmartLockResolution(rae: ResolvableApiException) {
        if (activity != null) {
            try {
                resolutionLauncher.launch(IntentSenderRequest.Builder(rae.resolution).build())
            } catch (e: IntentSender.SendIntentException) {
                Logger2.instance.wtf(this::class.java.simpleName, e)
            }
        }
    }

    /**
     * Saves the entered credentials. A failure shows the permission dialog, and a resolution goes
     * through resolutionLauncher. When the settings are satisfied, biometric setup is requested
     * before the retry.
     */
    private fun loginWithSavedCredentials() {
        val user = binding.userNameEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        credentialsGateway?.saveCredentials(user, password, object : LocationSettingsCallback {
            override fun onFailure(message: String?) {
                showSmartLockPermissionDialog(message)
            }

            override fun onResolutionRequired(rae: ResolvableApiException) {
                startSmartLockResolution(rae)
            }

            override fun onSettingsSatisfied() {
                viewModel.requestBiometricSetup()
                onPremiseListener?.onRetryRequested()
            }
        })
    }

    /**
     * Login completes both on failure and when the settings are satisfied, so a failed save does
     * not stop login. Only a resolution delays it until onResolutionResult runs.
     */
    private fun loginWithCredentialsView() {
        val user = binding.userNameEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        credentialsGateway?.saveCredentials(user, password, object : LocationSettingsCallback {
            override fun onFailure(message: String?) {
                notifyOnPremiseLogin()
            }

            override fun onResolutionRequired(rae: ResolvableApiException) {
                startSmartLockResolution(rae)
            }

            override fun onSettingsSatisfied() {
                notifyOnPremiseLogin()
            }
        })
    }

    /**
     * A retrieved credential is filled in and submitted, and a resolution goes through
     * smartLockLauncher. When no credentials are available, nothing happens and the user types
     * them in.
     */
    private fun requestSmartLockCredentials() {
        credentialsGateway?.requestStoredCredentials(object : CredentialCallbacks {

            override fun onCredentialRetrieved(credential: Credential) {
                autoFillCredentials(credential)
            }

            override fun onResolutionRequired(rae: ResolvableApiException) {
                startResolutionFromView(rae)
            }

            override fun onCredentialsUnavailable() {
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        onPremiseListener = null
    }

    /**
     * Runs on every resume, so screen tracking repeats and biometric availability and the autofill
     * state are re-read after the user returns from system settings.
     */
    override fun onResume() {
        super.onResume()
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.LOGIN)
        viewModel.setBiometricState(dialogPresenter.isAvailable, context.isAutofillEnabled())
    }

    /**
     * Observers are registered before initCredentialsMode passes the mode to the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setAutofillHints()
        bindClickListeners()
        initApiResponseDisplayer()
        initCredentialsMode()
    }

    /**
     * The as? casts yield null for a host that does not implement an interface, and the elvis then
     * throws, so the fragment cannot attach without both listeners.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onPremiseListener = context as? OnPremiseLoginListener
            ?: throw IllegalStateException("$context must implement OnPremiseLoginListener")
        cloudLoginListener = context as? CloudLoginClickListener
            ?: throw IllegalStateException("$context must implement CloudLoginClickListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("OnPremiseCredentialsInputFragment")
    }

    /**
     * The view is not attached to the container here; the binding delegate binds to the returned
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_credentials_input, container, false)
    }

    companion object {
        /**
         * Stores the mode as a Serializable under KEY_CREDENTIALS_MODE, where initCredentialsMode
         * reads it back.
         */
        fun newInstance(mode: LoginStep) =
            CredentialsInputFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CREDENTIALS_MODE, mode)
                }
            }

        private const val KEY_CREDENTIALS_MODE = "KEY_CREDENTIALS_MODE"
    }
}
