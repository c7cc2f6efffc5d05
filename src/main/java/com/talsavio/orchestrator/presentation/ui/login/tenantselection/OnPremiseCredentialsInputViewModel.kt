/*
 * Backs an on-premise login form: it validates the tenant, user name and password, sends them
 * through loginRepository.fetchFavoriteJobs, and on success fetches the current user before
 * emitting one navigation action. The UI reads every piece of state and each one-shot event
 * through getters that return read-only LiveData. setCredentialsMode is meant to run before login,
 * because it sets credentialsMode and skipBiometricCheck and pre-fills the tenant and user name.
 * updateNavigationState then reads those values together with hasStoredCredentials from
 * setBiometricState. Biometric crypto objects come from the keystore key named by
 * getSavedCredentialKey, and a permanently invalidated key is deleted along with its stored IV and
 * password.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.auth.interceptors.GenericFailureResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isFailureResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.misc.encryption.CipherStorage
import com.talsavio.orchestrator.misc.encryption.KeystoreCipherProvider
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import kotlinx.coroutines.launch

class OnPremiseCredentialsInputViewModel(
    private val loginRepository: FavoriteJobsState,
    private val userInfoRepository: CurrentUserRepository,
    private val biometricRepository: LoginStateProvider
) : ViewModel() {

    private val credentialsModeActive = MutableLiveData<Boolean>()
    private val tenantName = MutableLiveData<String>()
    private val userName = MutableLiveData<String>()
    private val password = MutableLiveData<String>()
    private val rememberMeState = MutableLiveData<Boolean>()
    private val validationError = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val credentialsState = MutableLiveData<AccountInputError>()
    /**
     * Turns network results into a connection dialog state; each dispatch passes a lambda that
     * repeats the same request, and getRetryAction hands the handler's retry action to the UI.
     */
    private val networkHandler = ErrorViewModel(messageResId = R.string.no_connection)
    private val basicAuthNotSupportedEvent = SingleLiveEvent<Unit>()
    private val userInfoUnavailableEvent = SingleLiveEvent<Unit>()
    private val navigationEvent = SingleMutableLiveEvent<BiometricAction>()
    private val biometricAvailable = MutableLiveData<Boolean>()
    private val biometricKeyInvalidated = MutableLiveData<Boolean>()
    private val defaultTenant = SingleLiveEvent<String>()
    private val biometricCrypto = MutableLiveData<CryptoObject>()
    private val biometricPromptRequested = SingleLiveEvent<Unit>()
    
    /**
     * Read only by the DEFAULT and NO_BIOMETRIC_AUTH_CHECK branch of updateNavigationState; set
     * through setBiometricState.
     */
    private var hasStoredCredentials = false
    /**
     * Written by both setCredentialsMode and setBiometricState, so whichever of them runs last
     * decides its value.
     */
    private var skipBiometricCheck = false
    private var credentialsMode: LoginStep = LoginStep.DEFAULT

    fun getBiometricKeyInvalidated(): LiveData<Boolean> = biometricKeyInvalidated
    fun getLoading(): LiveData<Boolean> = loading
    fun getValidationError(): LiveData<Boolean> = validationError
    fun getBasicAuthNotSupported(): LiveData<Unit> = basicAuthNotSupportedEvent

    /**
     * The inputs are published before validation, so the form keeps what was typed even when the
     * request is never sent.
     */
    fun login(tenantNameInput: String, userNameInput: String, passwordInput: String) {
        tenantName.value = tenantNameInput
        userName.value = userNameInput
        password.value = passwordInput
        
        val errorState = AccountInputError.validate(tenantNameInput, userNameInput, passwordInput)
        credentialsState.value = errorState
        
        if (!errorState.hasAnyError) {
            viewModelScope.launch {
                loading.value = true
                val result = loginRepository.fetchFavoriteJobs(tenantNameInput, userNameInput, passwordInput)
                
                // The retry lambda calls login again, so a retry re-validates the inputs and
                // repeats the whole request.
                networkHandler.dispatchResponse(result) {
                    login(tenantNameInput, userNameInput, passwordInput)
                }
                
                when {
                    // loading stays true on success; fetchCurrentUser clears it only after the
                    // second request finishes.
                    result.isSuccess() -> fetchCurrentUser()
                    result.isFailureResult() -> {
                        // The cast depends on isFailureResult having matched an ApiResult.Failure;
                        // either way loading is cleared, and only this failure type also fires the
                        // one-shot event.
                        if ((result as ApiResult.Failure).apiFailureResponse.failureType == FailureType.BASIC_AUTH_NOT_SUPPORTED_FAILURE) {
                            loading.value = false
                            basicAuthNotSupportedEvent.value = Unit
                        } else {
                            loading.value = false
                        }
                    }
                    else -> loading.value = false
                }
            }
        }
    }

    private fun fetchCurrentUser() {
        viewModelScope.launch {
            val result = userInfoRepository.fetchCurrentUser()
            // Cleared before the result is inspected, so every outcome of the user request ends
            // the spinner.
            loading.value = false
            
            when(result) {
                is ApiResult.Success -> {
                    networkHandler.dispatchResponse(result) {
                        fetchCurrentUser()
                    }
                    // Navigation is computed only after the user record has loaded successfully.
                    updateNavigationState()
                }
                is GenericFailureResponse<*> -> userInfoUnavailableEvent.value = Unit
                is ApiResult.Failure, is ApiResult.ErrorResult -> {
                    // The when branches are tried in order, so a GenericFailureResponse emits
                    // userInfoUnavailableEvent and never reaches the network handler here.
                    networkHandler.dispatchResponse(result) {
                        fetchCurrentUser()
                    }
                }
            }
        }
    }

    private fun updateNavigationState() {
        // Picks exactly one action per login. For example, DEFAULT mode with skipBiometricCheck
        // false and biometrics available gives Cancelled; with skipBiometricCheck true, no stored
        // credentials, biometrics not enabled and isRunning false, it gives Started.
        val action = when (credentialsMode) {
            LoginStep.ENABLE_SMART_LOCK -> BiometricAction.Reset
            LoginStep.BIOMETRIC_AUTH_CHECK -> BiometricAction.Stopped
            LoginStep.ENABLE_BIOMETRIC -> prepareBiometricCrypto()
            LoginStep.DEFAULT, LoginStep.NO_BIOMETRIC_AUTH_CHECK ->
                when {
                    // The first true condition wins, so the availability check outranks the
                    // stored-credential and isRunning checks.
                    !skipBiometricCheck && biometricRepository.isBiometricAvailable() ->
                        BiometricAction.Cancelled

                    hasStoredCredentials && biometricRepository.isBiometricEnabled() ->
                        BiometricAction.Started

                    loginRepository.isRunning() ->
                        BiometricAction.Started

                    skipBiometricCheck && !hasStoredCredentials -> BiometricAction.Started

                    else -> BiometricAction.Pending
                }
        }
        navigationEvent.value = action
    }

    /**
     * Gives an Authenticate action whose crypto object is null and whose flag is true when the key
     * is permanently invalidated. Only that exception is caught; any other exception from the
     * provider propagates out of updateNavigationState.
     */
    private fun prepareBiometricCrypto(): BiometricAction.Authenticate {
        var obj: CryptoObject? = null
        var invalidated = false
        try {
            obj = KeystoreCipherProvider.getEncryptCryptoObject(getSavedCredentialKey())
        } catch (e: KeyPermanentlyInvalidatedException) {
            invalidated = true
            // The invalidated key, its IV and its password are removed before the action is
            // returned.
            deleteBiometricKey(getSavedCredentialKey())
        }
        return BiometricAction.Authenticate(obj, invalidated)
    }

    fun setCredentialsMode(
        credentialsMode: LoginStep,
        fromGuardedRegistrationCode: Boolean,
        tenant: String?
    ) {
        skipBiometricCheck = fromGuardedRegistrationCode
        this.credentialsMode = credentialsMode
        // The credentials form is active only in DEFAULT and NO_BIOMETRIC_AUTH_CHECK modes.
        credentialsModeActive.value = credentialsMode == LoginStep.DEFAULT || credentialsMode == LoginStep.NO_BIOMETRIC_AUTH_CHECK
        
        val savedTenant = loginRepository.getMessage()
        val isRemembered = loginRepository.isEnabled()
        val savedUser = loginRepository.getStatus()

        // A non-empty tenant argument overrides the saved one. With tenant "" and a saved tenant
        // present, the saved tenant is shown and validationError becomes false. When both are
        // empty, validationError becomes true and tenantName is left unchanged.
        if (tenant.isNullOrEmpty() && savedTenant.isNullOrEmpty()) {
            validationError.value = true
        } else {
            tenantName.value = if (tenant.isNullOrEmpty()) savedTenant?.toString() else tenant
            validationError.value = false
        }
        
        // The user name is pre-filled only when remember-me is on and the saved name is not blank.
        if (isRemembered && !savedUser.isBlank()) {
            userName.value = savedUser
        }
        
        rememberMeState.value = isRemembered

        // Only the first matching branch runs. The availability check is skipped when the screen
        // comes from a guarded registration code, and the later two never run in
        // NO_BIOMETRIC_AUTH_CHECK mode.
        if (!fromGuardedRegistrationCode && biometricRepository.isBiometricAvailable()) {
            biometricAvailable.value = true
        } else if (credentialsMode != LoginStep.NO_BIOMETRIC_AUTH_CHECK && biometricRepository.isBiometricEnabled()) {
            verifyBiometricKey()
        } else if (credentialsMode != LoginStep.NO_BIOMETRIC_AUTH_CHECK && biometricRepository.requestEnableBiometricAuthentication()) {
            biometricPromptRequested.value = Unit
        }
    }

    /**
     * Does nothing when no IV is stored for the key. Otherwise it either deletes an invalidated
     * key and raises biometricKeyInvalidated, or publishes the decrypt crypto object for the
     * biometric prompt.
     */
    private fun verifyBiometricKey() {
        val key = getSavedCredentialKey()
        val iv = CipherStorage.getStoredIv(key)
        if (iv != null) {
            var cryptoObj: CryptoObject? = null
            var invalidated = false
            try {
                cryptoObj = KeystoreCipherProvider.getDecryptCryptoObject(key, iv)
            } catch (e: KeyPermanentlyInvalidatedException) {
                invalidated = true
            }
            // An invalidated key can no longer decrypt; drop it with its stored data
            if (invalidated) {
                deleteBiometricKey(key)
                biometricKeyInvalidated.value = true
            } else if (cryptoObj != null) {
                biometricCrypto.value = cryptoObj
            }
        }
    }

    /**
     * The IV and password are removed even when the keystore deletion fails; that failure is only
     * logged.
     */
    private fun deleteBiometricKey(key: String) {
        val ok = KeystoreCipherProvider.deleteKey(key)
        CipherStorage.removeIv(key)
        CipherStorage.removePassword(key)
        if (!ok) {
            Logger2.error(javaClass.simpleName, "Unable to delete biometric key.")
        }
    }

    fun getNavigationEvent(): LiveData<BiometricAction> = navigationEvent

    fun emitDefaultTenant() {
        defaultTenant.value = loginRepository.getTitle()
    }

    fun getRetryAction(): () -> Unit = networkHandler.createRetryAction()

    /**
     * Overwrites the skipBiometricCheck value that setCredentialsMode stored.
     */
    fun setBiometricState(hasCredentials: Boolean, fromGuarded: Boolean) {
        hasStoredCredentials = hasCredentials
        skipBiometricCheck = fromGuarded
    }

    fun getPassword(): LiveData<String> = password

    fun setRememberMe(checked: Boolean) {
        // Writes only on a real change, so observers see no repeated value when the box is set to
        // its current state.
        if (loginRepository.isEnabled() != checked) {
            loginRepository.setVisible(checked)
            rememberMeState.value = checked
        }
    }

    fun getRememberMe(): LiveData<Boolean> = rememberMeState

    fun getCredentialsModeActive(): LiveData<Boolean> = credentialsModeActive

    fun getConnectionState(): LiveData<DialogConfig> = networkHandler.state

    fun getBiometricCrypto(): LiveData<CryptoObject> = biometricCrypto

    fun getBiometricPromptRequested(): LiveData<Unit> = biometricPromptRequested

    fun getBiometricAvailable(): LiveData<Boolean> = biometricAvailable

    fun requestBiometricSetup() {
        biometricRepository.enrollBiometric()
    }

    fun getUserInfoUnavailableEvent(): LiveData<Unit> = userInfoUnavailableEvent

    fun getDefaultTenant(): LiveData<String> = defaultTenant

    fun getTenantName(): LiveData<String> = tenantName

    fun getUserName(): LiveData<String> = userName

    fun getCredentialsState(): LiveData<AccountInputError> = credentialsState

    fun clearBiometricKey() {
        biometricRepository.clearBiometric()
    }

    fun showValidationError() {
        validationError.value = true
    }

    /**
     * The same name identifies the keystore entry and its IV and password in CipherStorage.
     */
    fun getSavedCredentialKey(): String = biometricRepository.getStoredKey()
}
