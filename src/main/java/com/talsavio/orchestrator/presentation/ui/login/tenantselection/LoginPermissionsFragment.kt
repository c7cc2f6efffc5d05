/*
 * Offers a just-logged-in user two ways to sign in later: saving the user name and password
 * through a SmartLock credentials gateway, or storing credentials behind biometric authentication.
 * The credentials arrive in the fragment arguments. LoginViewModel turns biometric and autofill
 * availability into one SmartLockBiometricOption, and applyState shows or hides the two buttons to
 * match. The biometric path builds a keystore crypto object, runs the prompt, then writes
 * credentials with the authenticated cipher. Every successful path and the skip action end by
 * calling onLoginCompleted on the hosting LoginActionListener.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import com.google.android.gms.common.api.ResolvableApiException
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentLoginPermissionsBinding
import com.talsavio.orchestrator.misc.CredentialsGateway
import com.talsavio.orchestrator.misc.LocationSettingsCallback
import com.talsavio.orchestrator.misc.SmartLockCredentialsGateway
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.encryption.CipherStorage
import com.talsavio.orchestrator.misc.encryption.KeystoreCipherProvider
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.isAutofillEnabled
import com.talsavio.orchestrator.misc.extensions.launchSettingsApp
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.showBiometricKeyInvalidatedErrorDialog
import com.talsavio.orchestrator.misc.extensions.showBiometricSetupErrorDialog
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A screen that is shown after the successful logging in when a user can enable biometric
 * authentication.
 */
class LoginPermissionsFragment : Fragment() {

  /**
   * The bundle keys must match the ones restoreCredentials reads, or both credentials come back as
   * empty strings.
   */
  companion object {
    fun newInstance(userName: String, password: String) = LoginPermissionsFragment().apply {
      arguments = Bundle().apply {
        putString("KEY_USER_NAME", userName)
        putString("KEY_PASSWORD", password)
      }
    }
  }

  private val binding: FragmentLoginPermissionsBinding by viewBinding(FragmentLoginPermissionsBinding::bind)
  /**
   * A Koin view model; its state LiveData drives which buttons this screen shows.
   */
  private val viewModel: LoginViewModel by viewModel()
  private val biometricHelper: BiometricAuthenticator by inject()

  /**
   * Filled by restoreCredentials from the arguments and sent to the SmartLock gateway; stays empty
   * if the key is missing.
   */
  private var userName: String = ""
  /**
   * Saved through SmartLock and passed as the second value to CipherStorage.storeCredentials; it
   * is not the password that startBiometricAuth reads from the view model.
   */
  private var password: String = ""

  private val analytics: AnalyticsGateway by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addFragmentBreadcrumbObserver("LoginPermissionsFragment")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_login_permissions, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Credentials are restored before initialize publishes a state, so they are in place before
    // applyState shows any button that uses them.
    bindClickListeners()
    observeState()
    restoreCredentials(arguments)
    initialize()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host activity must implement LoginActionListener; any other host fails at attach time
    // with IllegalStateException.
    if (context is LoginActionListener) {
      loginListener = context
    } else {
      throw java.lang.IllegalStateException("$context must implement OnPremiseLoginListener")
    }
  }

  override fun onDetach() {
    super.onDetach()
    // Once cleared, notifyLoginComplete does nothing, so callbacks that arrive after detach cannot
    // reach a departed host.
    loginListener = null
  }

  /**
   * Stays null until initialize runs with an activity; while null, the SmartLock button does
   * nothing.
   */
  private var smartLockHelper: CredentialsGateway? = null
  private var loginListener: LoginActionListener? = null

  override fun onResume() {
    super.onResume()
    analytics.trackScreenEvent(AnalyticsScreenType.BIOMETRIC_ID_PERMISSION)
  }

  /**
   * Registered as a field initializer because AndroidX requires launchers to be registered before
   * the fragment starts. Only RESULT_OK completes registration; a cancelled resolution leaves the
   * user on this screen.
   */
  private val smartLockResult = registerForActivityResult(
    ActivityResultContracts.StartIntentSenderForResult()
  ) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      viewModel.onRegistrationComplete()
      notifyLoginComplete()
    }
  }

  /**
   * Binds click listeners to the view's elements.
   */
  private fun bindClickListeners() = with(binding) {
    enableSmartLockButton.setOnClickListener { requestSmartLockCredentials() }
    enableBiometricAuthButton.setOnClickListener { startBiometricAuth() }
    // Tapping the title acts as the skip action: it records the skip and finishes login without
    // enabling either option.
    title.setOnClickListener {
      viewModel.skipSmartLock()
      notifyLoginComplete()
    }
  }

  /**
   * Subscribes to view model's data changes.
   */
  private fun observeState() = with(viewModel) {
    // Tied to the view lifecycle, so the observer is removed with the view and never touches a
    // destroyed binding.
    state.observe(viewLifecycleOwner) {
      applyState(it)
    }
  }

  /**
   * Initializes SmartLock and check if biometric available
   */
  private fun initialize() {
    activity?.let {
      smartLockHelper = SmartLockCredentialsGateway(it)
    }

    // Mapping examples: biometric true and autofill false gives SMART_LOCK_AND_BIOMETRIC; both
    // true gives BIOMETRIC_ONLY; both false gives SMART_LOCK_ONLY; biometric false and autofill
    // true gives INVALID_CONFIGURATION.
    viewModel.updateLoginOptions(biometricHelper.isAvailable, context.isAutofillEnabled())
  }


  /**
   * Show dialog to activate biometric ID
   */
  private fun showEnableBiometricDialog() {
    // Shown when CipherStorage reports that storing the credentials failed after a successful
    // biometric match.
    activity?.let {
      AlertDialog.Builder(it)
        .setTitle(R.string.biometric_enable_dialog_title)
        .setMessage(R.string.biometric_enable_dialog_message)
        .setPositiveButton(R.string.OK, null)
        .show()
    }
  }

  /**
   * Start process of authentication that will trigger biometric screen
   */
  private fun startBiometricAuth() {
    // This local value shadows the password field; it comes from the repository's getStoredKey
    // through the view model.
    val password = viewModel.getStoredPassword()
    val cryptoObject = try {
      KeystoreCipherProvider.getEncryptCryptoObject(password)
    } catch (e: KeyPermanentlyInvalidatedException) {
      activity?.let {
        it.showBiometricKeyInvalidatedErrorDialog()
      }
      return
    }

    // A null crypto object means no cipher could be prepared, so setup stops with an error dialog.
    if (cryptoObject == null) {
      activity?.showBiometricSetupErrorDialog()
      return
    }

    authenticateBiometric(password, cryptoObject)
  }

  /**
   * Show different options to user: enable biometric, enable smart lock or both.
   */
  private fun applyState(state: SmartLockBiometricOption) = when (state) {
    SmartLockBiometricOption.SMART_LOCK_ONLY -> applySmartLockOnlyState()
    SmartLockBiometricOption.BIOMETRIC_ONLY -> applyBiometricOnlyState()
    SmartLockBiometricOption.SMART_LOCK_AND_BIOMETRIC -> applySmartLockAndBiometricState()
    // With neither option to offer, the screen is skipped by finishing login at once.
    SmartLockBiometricOption.INVALID_CONFIGURATION -> notifyLoginComplete()
    else -> {
    }
  }

  private fun applySmartLockOnlyState() {
    with(binding) {
      footer.setText(R.string.login_smartlock_and_security)
      enableSmartLockButton.show()
      enableBiometricAuthButton.hide()
    }
  }

  private fun applySmartLockAndBiometricState() {
    with(binding) {
      footer.setText(R.string.login_enable_smartlock_biometric)
      enableSmartLockButton.show()
      enableBiometricAuthButton.show()
    }
    // The biometric prompt is recorded as dismissed as soon as the button appears, whether or not
    // the user later enables it.
    viewModel.skipBiometric()
  }

  private fun applyBiometricOnlyState() {
    with(binding) {
      footer.setText(R.string.login_enable_biometric)
      enableSmartLockButton.hide()
      enableBiometricAuthButton.show()
    }
    // As in the combined state, the dismissal is recorded before the user acts.
    viewModel.skipBiometric()
  }

  private fun notifyLoginComplete() {
    loginListener?.onLoginCompleted()
  }

  /**
   * After biometric confirmation initiates saving of token to be used to in future biometric
   * authentication
   */
  private fun authenticateBiometric(
    password: String,
    cryptoObject: BiometricPrompt.CryptoObject
  ) {
    analytics.trackScreenEvent(AnalyticsScreenType.BIOMETRIC)
    activity?.let { activity ->
      biometricHelper.authenticateWithCrypto(this, activity, cryptoObject, null,
        listener = object : BiometricAuthenticator.AuthCallback {
          override fun onSuccess() {
            // Receives the repository key as the first value, the password from the arguments as
            // the second, and the cipher unlocked by the prompt.
            val result = CipherStorage.storeCredentials(password, this@LoginPermissionsFragment.password, cryptoObject.cipher)

            if (result) {
              showBiometricSuccess()
              viewModel.completeBiometricSetup()
              notifyLoginComplete()
            } else {
              showEnableBiometricDialog()
            }
          }

          // Left empty, so a non-matching attempt changes nothing on this screen.
          override fun onFailed() {}

          override fun onError(errorCode: Int, errString: CharSequence) {
            // Errors, including cancellation codes, are passed to the activity's shared biometric
            // error handling.
            activity.showBiometricError(errorCode, errString)
          }
        })
    }
  }

  private fun showBiometricSuccess() {
    activity?.let {
      ToastHelper.show(it, getString(R.string.biometric_registration_success), Toast.LENGTH_LONG)
    }
  }

  private fun requestSmartLockCredentials() {
    analytics.trackScreenEvent(AnalyticsScreenType.SMART_LOCK)
    smartLockHelper?.saveCredentials(userName, password, callback = object : LocationSettingsCallback {
      // The gateway needs user interaction; its resolution is launched, and the outcome returns
      // through smartLockResult.
      override fun onResolutionRequired(rae: ResolvableApiException) = startSmartLockResolution(rae)
      // Credentials were saved without interaction, so registration is recorded and login finishes
      // straight away.
      override fun onSettingsSatisfied() {
        viewModel.onRegistrationComplete()
        notifyLoginComplete()
      }
      override fun onFailure(message: String?) = showErrorDialog(message)
    })
  }

  /**
   * A null message falls back to the unknown_error text; the button opens system settings so the
   * user can adjust them.
   */
  private fun showErrorDialog(message: String?) {
    activity?.let { activity ->
      AlertDialog.Builder(activity)
        .setTitle(R.string.saving_credentials_failure)
        .setMessage(message ?: context?.getString(R.string.unknown_error))
        .setPositiveButton(R.string.adjust_settings) { _, _ -> activity.launchSettingsApp() }
        .show()
    }
  }

  private fun startSmartLockResolution(e: ResolvableApiException) {
    activity?.let {
      try {
        // If the resolution intent cannot be sent, the exception is only logged and the user stays
        // on this screen with both options still shown.
        smartLockResult.launch(IntentSenderRequest.Builder(e.resolution).build())
      } catch (exception: IntentSender.SendIntentException) {
        Logger2.wtf(LoginPermissionsFragment::class.java.simpleName, exception)
      }
    }
  }

  /**
   * Reads the user credentials passed in the fragment arguments.
   */
  private fun restoreCredentials(bundle: Bundle?) {
    // A null bundle or a missing key yields an empty string, never null.
    userName = bundle?.getString("KEY_USER_NAME") ?: ""
    password = bundle?.getString("KEY_PASSWORD") ?: ""
  }
}
