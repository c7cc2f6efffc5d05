/*
 * Turns a server address typed on the login screen into view events and validation outcomes that
 * the UI observes. onUrlInputChanged classifies the text and sends only an address that passes
 * every check to the repository for validation. The repository's status, failure and error streams
 * come back through one mediator that is always observed, which maps them to a UrlValidationState
 * and records the login type. Saved-URL prefill depends on a managed-URL flag, which is refreshed
 * in onCreate and whenever that feature flag changes. After SSO, a current-user fetch sets the
 * final state.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.environment.PlatformHost
import com.talsavio.core.util.toFormattedUrl
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.featureflags.FeatureFlagListener
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.auth.interceptors.GenericFailureResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.repository.UrlValidationStateHolder
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.misc.extensions.determineUrlHost
import com.talsavio.orchestrator.misc.extensions.isCloudNonProductionUrl
import com.talsavio.orchestrator.misc.extensions.isCloudRedirectUrl
import com.talsavio.orchestrator.misc.extensions.isInsecureUrl
import com.talsavio.orchestrator.misc.extensions.isInvalidUrl
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.preferences.d.AppSettings
import kotlinx.coroutines.launch

class UrlValidationViewModel(
    private val urlValidationRepository: UrlValidationRepository,
    private val onPremiseUrlsRepository: SavedUrlRepository,
    private val userInfoRepository: CurrentUserRepository,
    private val loginTypeStorage: LoginTypeSource,
    private val devicePreferenceStorage: AppSettings,
    private val featureFlagClient: FeatureFlagClient,
    private val debugUIMenuSelectionStorage: SettingsStore
) : ViewModel(), FeatureFlagListener {

    /**
     * Starts as Submit, so the view sees the ready state before any input arrives.
     */
    private val _viewState = MutableLiveData<UrlValidationEvent>().apply {
        value = UrlValidationEvent.Submit
    }
    val viewState: LiveData<UrlValidationEvent> = _viewState

    private val _loadingState = MutableLiveData<Boolean>().apply {
        value = false
    }
    val loadingState: LiveData<Boolean> = _loadingState

    private val _savedUrlFlag = MutableLiveData<Boolean>().apply {
        value = false
    }
    val savedUrlFlag: LiveData<Boolean> = _savedUrlFlag

    /**
     * Set once in onCreate. Its value is true while the saved-URLs tutorial has not been
     * completed.
     */
    private val _ssoRequired = SingleLiveEvent<Boolean>()
    val ssoRequired: LiveData<Boolean> = _ssoRequired

    /**
     * A one-shot event that starts at NONE. It can be set to null when a validation step holds no
     * state tag.
     */
    private val _validationState = SingleMutableLiveEvent<UrlValidationState?>().apply {
        value = UrlValidationState.NONE
    }
    val validationState: LiveData<UrlValidationState?> = _validationState

    /**
     * Exposed read-only. fetchAndSetSavedUrl casts it back to MutableLiveData to publish the
     * stored address.
     */
    val savedUrl: LiveData<String> = MutableLiveData<String>()

    // No-op observer that keeps the mediator active so its sources are observed
    private val urlResultObserver = object : Observer<Unit> {
        override fun onChanged(value: Unit) {}
    }
    /**
     * Nothing in the view observes this mediator. Its sources are only collected because of the
     * observeForever call in init.
     */
    private val validationResultMediator = SingleMutableLiveEvent<Unit>()

    init {
        featureFlagClient.addListener("mdm-url-loading-enabled", this)
        // Must come before the sources are added so they become active. onCleared removes this
        // observer; otherwise the forever observer would outlive the ViewModel.
        validationResultMediator.observeForever(urlResultObserver)
        setupUrlValidationMediators()
    }

    /**
     * Stays false until updateHasMDMUrlSupportFlag runs, either from onCreate or from a flag
     * change.
     */
    private var mdmUrlSupported = false
    val isMdmUrlSupported: Boolean get() = mdmUrlSupported

    private fun setupUrlValidationMediators() {
        validationResultMediator.addSource(urlValidationRepository.getValidationStatusLiveData(), ValidationResultObserver())
        // Any failure maps to VERSION_NOT_DETERMINED unless it is a maintenance-mode failure.
        validationResultMediator.addSource(urlValidationRepository.getApiFailureLiveData()) {
            // Clearing the flag first ends the in-progress marking set on submit, even when the
            // emitted value is null.
            _savedUrlFlag.value = false
            if (it != null) {
                _validationState.value = if (it.apiFailureResponse.failureType == FailureType.MAINTENANCE_MODE_FAILURE) {
                    UrlValidationState.MAINTENANCE_MODE
                } else {
                    UrlValidationState.VERSION_NOT_DETERMINED
                }
            }
        }
        validationResultMediator.addSource(urlValidationRepository.getApiErrorLiveData()) {
            _savedUrlFlag.value = false
            if (it != null) {
                _validationState.value = mapValidationError(it.errorType)
            }
        }
    }

    /**
     * The when has no else branch, so adding an ErrorType value forces a new case here. This
     * mapping is shared by the repository error stream and the SSO user fetch.
     */
    private fun mapValidationError(errorType: ErrorType): UrlValidationState {
        return when (errorType) {
            ErrorType.NO_INTERNET_ERROR -> UrlValidationState.NO_INTERNET
            ErrorType.TIMEOUT_ERROR -> UrlValidationState.CONNECTION_TIMEOUT
            ErrorType.UNKNOWN_HOST_ERROR -> UrlValidationState.UNKNOWN_HOST
            ErrorType.CONNECTION_ERROR -> UrlValidationState.CONNECTION_ERROR
            ErrorType.SSL_HANDSHAKE_ERROR -> UrlValidationState.BAD_SSL
            ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR -> UrlValidationState.BAD_SSL_CONFIRM_TRUST
            ErrorType.UNKNOWN_ERROR -> UrlValidationState.VERSION_NOT_DETERMINED
            ErrorType.MAINTENANCE_MODE_ERROR -> UrlValidationState.MAINTENANCE_MODE
        }
    }

    /**
     * Despite its name, it only marks the saved-URLs tutorial as completed. That is the same
     * preference that onCreate reads to decide ssoRequired.
     */
    fun resetSsoState() {
        devicePreferenceStorage.setSavedUrlsTutorialCompleted()
    }

    private suspend fun saveUrlIfNecessary() {
        val url = urlValidationRepository.getSavedUrl()
        // Returns early for an already saved URL. A URL that is not a managed (MDM) one is saved.
        if (onPremiseUrlsRepository.isSaved(url)) return

        // The check is against false explicitly, so a null result from checkUrl also skips saving.
        if (onPremiseUrlsRepository.checkUrl(url) == false) {
            onPremiseUrlsRepository.saveUrl(url)
        }
    }

    private suspend fun updateHasMDMUrlSupportFlag() {
        // When beta options are available, a local debug setting replaces the remote feature flag.
        val mdmFlag = if (debugUIMenuSelectionStorage.isBetaAvailable) {
            debugUIMenuSelectionStorage.isShowTips
        } else {
            featureFlagClient.getBoolean("mdm-url-loading-enabled", false)
        }
        // Both conditions are required. With no instance URLs, support stays false whatever the
        // flag says.
        mdmUrlSupported = urlValidationRepository.hasInstanceUrls() && mdmFlag
    }

    fun onUrlInputChanged(inputUrl: String) {

        // The order of the checks decides the event. For example, an address that is both insecure
        // and a cloud redirect yields Close, because the insecure check runs first. An empty
        // string yields Cancel and starts no validation.
        val newState = when {
            inputUrl.isEmpty() -> UrlValidationEvent.Cancel
            inputUrl.isInvalidUrl() -> UrlValidationEvent.Retry
            inputUrl.isInsecureUrl() -> UrlValidationEvent.Close
            inputUrl.isCloudRedirectUrl() -> UrlValidationEvent.Back
            inputUrl.isCloudNonProductionUrl() -> {
                // If no host can be found, an empty host is passed to PlatformHost.fromHost.
                val uri = inputUrl.determineUrlHost().orEmpty()
                UrlValidationEvent.PlatformSelected(
                    platformType = PlatformHost.fromHost(uri)
                )
            }
            else -> UrlValidationEvent.Submit
        }

        _viewState.value = newState
        // Only Submit starts a network validation. Every other event just updates the view.
        if (newState is UrlValidationEvent.Submit) {
            _savedUrlFlag.value = true
            // Clears any earlier login type, so that only a successful validation result sets a
            // new one.
            loginTypeStorage.clear()
            urlValidationRepository.validateUrl(inputUrl.toFormattedUrl())
        }
    }

    override fun onFlagChanged(flagKey: String) {
        when (flagKey) {
            "mdm-url-loading-enabled" -> {
                viewModelScope.launch {
                    val previousValue = isMdmUrlSupported
                    updateHasMDMUrlSupportFlag()
                    // The saved URL is loaded only when support changes from false to true.
                    // Turning support off, or a repeated true, changes nothing.
                    if (isMdmUrlSupported && isMdmUrlSupported != previousValue) {
                        fetchAndSetSavedUrl()
                    } else {
                        return@launch
                    }
                }
            }
            else -> return
        }
    }
    
    /**
     * Undoes both registrations made in init.
     */
    override fun onCleared() {
        super.onCleared()
        validationResultMediator.removeObserver(urlResultObserver)
        featureFlagClient.removeListener("mdm-url-loading-enabled", this)
    }

    private suspend fun fetchAndSetSavedUrl() {
        val savedUrl = urlValidationRepository.getSavedUrl()
        // Nothing is published for cloud logins or when no URL is stored, so the field keeps its
        // previous value.
        if (loginTypeStorage.loginType != LoginType.CloudRpa && savedUrl.isNotEmpty()) {
            (this.savedUrl as MutableLiveData<String>).value = savedUrl
        }
    }

    /**
     * The support flag must be computed before any prefill. ssoRequired is published only after
     * both steps have finished.
     */
    fun onCreate() {
        viewModelScope.launch {
            updateHasMDMUrlSupportFlag()
            fetchAndSetSavedUrl()
            _ssoRequired.value = !devicePreferenceStorage.isSavedUrlsTutorialCompleted()
        }
    }

    /**
     * Called after SSO. It fetches the current user to confirm that the session works, and shows
     * loading only around that call.
     */
    fun onSsoLoginCompletedSuccessfully() {
        viewModelScope.launch {
            _loadingState.value = true
            val result = userInfoRepository.fetchCurrentUser()
            _loadingState.value = false

            _validationState.value = when (result) {
                is ApiResult.Success -> UrlValidationState.SSO_COMPLETED
                is ApiResult.ErrorResult -> mapValidationError(result.error.apiErrorType)
                is ApiResult.Failure -> {
                    // Maintenance mode takes priority. Other failures are sorted by the type of
                    // the result object.
                    if (result.apiFailureResponse.failureType == FailureType.MAINTENANCE_MODE_FAILURE) {
                        UrlValidationState.MAINTENANCE_MODE
                    } else {
                        when (result) {
                            is GenericFailureResponse<*> -> UrlValidationState.HOST_ACCOUNT_NOT_ALLOWED
                            else -> UrlValidationState.VERSION_NOT_DETERMINED
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the repository's validation-status stream. Only holders of type
     * UrlValidationStateHolder carry a state tag.
     */
    private inner class ValidationResultObserver : Observer<ValueHolder<UrlValidationRepository.ValidationStep>?> {
        override fun onChanged(value: ValueHolder<UrlValidationRepository.ValidationStep>?) {
            _savedUrlFlag.value = false
            value?.let {
                // Any other holder type gives null. That null is still published, and no login
                // type is set.
                val result = (value as? UrlValidationStateHolder)?.tag
                _validationState.value = result

                when (result) {
                    UrlValidationState.VERSION_VALID -> {
                        viewModelScope.launch {
                            fetchAndSetSavedUrl()
                            saveUrlIfNecessary()
                        }
                        // This assignment runs right away. The launched coroutine prefills the
                        // saved URL and stores the address if it has not been stored yet.
                        loginTypeStorage.loginType = LoginType.OnPremiseBasic
                    }
                    UrlValidationState.VERSION_VALID_WITH_SSO -> {
                        viewModelScope.launch {
                            fetchAndSetSavedUrl()
                            saveUrlIfNecessary()
                        }
                        loginTypeStorage.loginType = LoginType.OnPremiseSso
                    }
                    else -> return
                }
            }
        }
    }
}
