package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.settings.trackBiometricSettingToggled
import com.talsavio.analytics.settings.trackSmartLockSettingToggled
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.LoginStateProvider

class LoginViewModel(
  private val loginRepository: FavoriteJobsState,
  private val biometricRepository: LoginStateProvider,
  private val analyticsManager: AnalyticsGateway
) : ViewModel() {

  private val loginState = MutableLiveData<SmartLockBiometricOption>()
  val state: LiveData<SmartLockBiometricOption> get() = loginState

  /**
   * Saves in service settings that smartlock was registered
   */
  fun onRegistrationComplete() {
    // Smart Lock registration also dismisses the biometric prompt, so the user is not asked about
    // it again.
    analyticsManager.trackSmartLockSettingToggled(true)
    biometricRepository.markSmartLockRegistered()
    biometricRepository.dismissBiometricPrompt()
  }

  /**
   * Saves in service settings that biometric ID was enabled
   */
  fun completeBiometricSetup() {
    analyticsManager.trackBiometricSettingToggled(true)
    biometricRepository.enableBiometricLogin()
    biometricRepository.confirmBiometricSetup()
  }

  /**
   * Marks smart lock prompt as rejected id user decided to skip enabling of smart lock
   */
  fun skipSmartLock() {
    loginRepository.resume()
  }

  /**
   * Changes UI state depending on the available options of biometric and smart lock
   */
  fun updateLoginOptions(biometricAvailable: Boolean, autofillAvailable: Boolean) {
    // Smart Lock is offered only when autofill is unavailable. For example, (true, false) gives
    // SMART_LOCK_AND_BIOMETRIC, (true, true) gives BIOMETRIC_ONLY, (false, false) gives
    // SMART_LOCK_ONLY, and (false, true) gives INVALID_CONFIGURATION.
    loginState.value = when {
      biometricAvailable && !autofillAvailable -> SmartLockBiometricOption.SMART_LOCK_AND_BIOMETRIC
      biometricAvailable -> SmartLockBiometricOption.BIOMETRIC_ONLY
      !autofillAvailable -> SmartLockBiometricOption.SMART_LOCK_ONLY
      else -> SmartLockBiometricOption.INVALID_CONFIGURATION
    }
  }

  /**
   * Marks biometric prompt as rejected id user decided to skip enabling of biometric
   */
  fun skipBiometric() {
    biometricRepository.dismissBiometricPrompt()
  }

  /**
   * Retrieves the user's keystore key name, the same one the credentials screen decrypts with
   */
  fun getStoredPassword(): String {
    return biometricRepository.getStoredKey()
  }
}
