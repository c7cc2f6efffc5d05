/*
 * Decides, at app start, which screen the splash activity should open, and publishes that choice
 * and a loading flag through LiveData. The init block attaches the URL-validation observer, then
 * runs splashStartedCheck. That check loads feature flags, handles the forced-update mode and then
 * branches on tutorial state and the stored login type into URL validation, biometric or SSO
 * prompts, or a current-user fetch. A current-user fetch that fails with expired authorization
 * asks for a token refresh; a successful refresh reruns the whole startup check, and
 * tokenRefreshCount caps the loop. Most results are written to screenState, while network errors
 * go through serverConnection's dialog state.
 */
package com.talsavio.orchestrator.presentation.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshListener
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.misc.LaunchMode
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.isUrlValidationEnabled
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.repository.SessionManager
import com.talsavio.orchestrator.repository.UrlValidationStateHolder
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.repository.UrlValidationRepository.ValidationStep
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.realm.models.DeviceActionType
import kotlinx.coroutines.launch

/**
 * The repositories are used only for reads and simple actions here; all navigation decisions are
 * made in this class and reported as SplashDestination values.
 */
class SplashActivityViewModel constructor(
    private val splashRepository: SessionManager,
    private val biometricRepository: LoginStateProvider,
    private val deviceActionCountsRepository: RealmItemStore,
    private val userInfoRepository: CurrentUserRepository,
    private val loginTypeStorage: LoginTypeSource,
    private val featureFlagClient: FeatureFlagClient,
    private val urlValidationRepository: UrlValidationRepository,
    private val tokenRefreshHandler: TokenRefreshHandler,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val appRestrictionsManager: RestrictionRepository
) : ViewModel() {
    private val screenState = MutableLiveData<SplashDestination>()
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Holds the error-dialog state returned by getDialogConfigLiveData; retryAllowed lets the
     * dialogs offer a retry, which for the user fetch reruns fetchCurrentUser.
     */
    private val serverConnection = ErrorViewModel(retryAllowed = true)
    /**
     * Mirrors non-null values from the repository's validation status LiveData, as wired in
     * observeUrlValidation.
     */
    private val urlValidationResult = MediatorLiveData<ValueHolder<ValidationStep>>()
    /**
     * Counts token refresh attempts across restarts of the startup check; only onAppLaunched
     * resets it, not init.
     */
    private var tokenRefreshCount = 0

    /**
     * A set device preference is taken to mean the tutorial was completed; only then is the stored
     * login type consulted.
     */
    private fun checkTutorialStatus() {
        if (splashRepository.isDevicePreferenceSet()) {
            when (loginTypeStorage.loginType) {
                LoginType.None -> {
                    // determineDefaultLoginScreen is a suspend function, so the None branch has to
                    // run inside a coroutine.
                    viewModelScope.launch {
                        screenState.value = determineDefaultLoginScreen()
                    }
                }

                LoginType.OnPremiseBasic, LoginType.OnPremiseSso -> {
                    checkUrlValidation()
                }

                LoginType.CloudRpa -> {
                    checkBiometricOrSso()
                }
            }
        } else {
            Logger.instance.verbose(javaClass.simpleName, "User did not complete tutorial. Requesting launch tutorial.")
            screenState.value = SplashDestination.TUTORIAL
        }
    }

    /**
     * syncAuthState runs before the token checks so they see the stored auth; both a user token
     * and a Cloud RPA service are needed to try the user fetch.
     */
    private fun cloudRpaSplashCheck() {
        if (splashRepository.hasDiskAuth()) {
            splashRepository.syncAuthState()

            val hasCrpaServices = splashRepository.getCloudRpaService() != null

            if (splashRepository.hasUserToken() && hasCrpaServices) {
                Logger.instance.verbose(javaClass.simpleName, "User has CRPA access token. Checking to see if it is still valid.")
                fetchCurrentUser()
            } else {
                screenState.value = SplashDestination.LOGIN_CRPA_FETCH_SERVICES
            }
        } else {
            viewModelScope.launch {
                screenState.value = determineDefaultLoginScreen()
            }
        }
    }

    private fun checkBiometricOrSso() {
        // The SSO biometric prompt is offered only when stored auth exists as well, since a prompt
        // without saved credentials has nothing to unlock.
        if (splashRepository.hasDiskAuth() && biometricRepository.isSsoBiometricEnabled()) {
            screenState.value = SplashDestination.SSO_BIOMETRIC_CHECK
        } else {
            cloudRpaSplashCheck()
        }
    }

    private fun getForceUpdateMode(): LaunchMode {
        // When the flag is absent, 0 is the value passed to LaunchMode.fromValue.
        val forceUpdate = featureFlagClient.getInt(
            "force-app-upgrade-mode",
            0
        )
        return LaunchMode.fromValue(forceUpdate)
    }

    private fun navigateAfterBiometricAuth() {
        Logger.instance.verbose(javaClass.simpleName, "User has biometric auth enabled.")
        isLoading.value = false
        // Only SSO logins get the biometric prompt here; Basic biometric users are sent to the
        // on-premise login screen.
        screenState.value = if (loginTypeStorage.loginType == LoginType.OnPremiseSso) {
            SplashDestination.SSO_BIOMETRIC_CHECK
        } else {
            SplashDestination.ON_PREMISE_LOGIN
        }
    }

    private fun fetchCurrentUser() {
        viewModelScope.launch {
            isLoading.value = true
            // refreshCache = true makes this a live check of the stored token rather than a cached
            // answer.
            val result = userInfoRepository.fetchCurrentUser(refreshCache = true)
            handleCurrentUserResult(result)
        }
    }

    private fun checkBearerToken() {
        if (splashRepository.hasDiskAuth()) {
            Logger.instance.verbose(javaClass.simpleName, "User has access token. Checking to see if it is still valid.")
            splashRepository.syncAuthState()
            fetchCurrentUser()
        } else {
            Logger.instance.verbose(
                javaClass.simpleName,
                "User does not have bearer token. Validating url."
            )
            // Without stored auth, the URL is validated instead; its outcome arrives later through
            // observeUrlValidation, not through a return value.
            urlValidationRepository.validateUrl(splashRepository.getUserToken())
        }
    }

    private fun handleCurrentUserResult(result: ApiResult<Unit?>) {
        isLoading.value = false
        when (result) {
            is ApiResult.Success -> {
                screenState.value = SplashDestination.DASHBOARD
            }
            is ApiResult.Failure -> {
                // Only an expired authorization leads to a token refresh; any other API failure
                // goes straight to failure navigation.
                if (result.apiFailureResponse.failureType == ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE) {
                    retryTokenRefreshOrFail()
                } else {
                    navigateAfterFailure()
                }
            }
            is ApiResult.ErrorResult -> {
                // Error results show a dialog whose retry calls fetchCurrentUser again, rather
                // than navigating.
                serverConnection.dispatchResponse(result, onRetry = this::fetchCurrentUser)
            }
        }
    }

    private fun navigateAfterFailure() {
        viewModelScope.launch {
            isLoading.value = false
            val destination = when (loginTypeStorage.loginType) {
                LoginType.None -> {
                    determineDefaultLoginScreen()
                }

                LoginType.OnPremiseBasic -> {
                    // For Basic login, the saved session is cleared before returning to the
                    // default login screen, so the next launch does not retry the same stale
                    // credentials.
                    splashRepository.clearSession()
                    determineDefaultLoginScreen()
                }

                LoginType.OnPremiseSso -> {
                    // SSO users return to URL validation only when that setting is on; otherwise
                    // they go straight to the on-premise login.
                    if (isUrlValidationEnabled(orchestratorSettingsManager)) {
                        SplashDestination.URL_VALIDATION
                    } else {
                        SplashDestination.ON_PREMISE_LOGIN
                    }
                }

                LoginType.CloudRpa -> {
                    SplashDestination.URL_VALIDATION
                }
            }

            screenState.value = destination
        }
    }

    private fun checkUrlValidation() {
        // If there is a bearer token, the user has validated their url before.
        val isLoggedIn = splashRepository.hasUserToken()

        if (isLoggedIn) {
            // Enabled biometrics take priority, so the required-biometric rule for Basic login is
            // reached only when biometrics are not enabled.
            if (biometricRepository.isBiometricEnabled()) {
                navigateAfterBiometricAuth()
            } else if (loginTypeStorage.loginType == LoginType.OnPremiseBasic && biometricRepository.isBiometricRequired()) {
                // When biometric is required for On-Premise Basic login,
                // do not check the token. Launch the Login Screen.
                isLoading.value = false
                screenState.value = SplashDestination.ON_PREMISE_LOGIN
            } else {
                checkBearerToken()
            }
        } else {
            Logger.instance.verbose(
                javaClass.simpleName,
                "User completed tutorial but did not complete url validation. Requesting launch url validation."
            )
            screenState.value = SplashDestination.URL_VALIDATION
            isLoading.value = false
        }
    }

    private fun observeUrlValidation() {
        urlValidationResult.addSource(urlValidationRepository.getValidationStatusLiveData()) {
            // Null values are dropped. Values that are not a UrlValidationStateHolder are still
            // forwarded and stop the loading indicator, but they do not navigate.
            if (it != null) {
                urlValidationResult.value = it
                // A value that is not a UrlValidationStateHolder gives a null status, so neither
                // branch below navigates.
                val status = (it as? UrlValidationStateHolder)?.tag

                isLoading.value = false
                if (status == UrlValidationState.VERSION_VALID) {
                    // Bearer token not present!
                    Logger.instance.verbose(
                        javaClass.simpleName,
                        "User has validated url but no auth token. Requesting login launch."
                    )
                    screenState.value = SplashDestination.ON_PREMISE_LOGIN
                } else if (status == UrlValidationState.VERSION_VALID_WITH_SSO) {
                    Logger.instance.verbose(javaClass.simpleName, "User has validated url. SSO is Enabled.")
                    screenState.value = SplashDestination.URL_VALIDATION
                }
            }
        }
    }

    private fun splashStartedCheck() {
        Logger.instance.verbose(javaClass.simpleName, "Starting splash screen check")

        viewModelScope.launch {
            Logger.instance.verbose(javaClass.simpleName, "Initializing feature flag client from Splash")
            // Flags must be loaded before the force-update flag is read, so this blocking call
            // stays ahead of getForceUpdateMode inside the coroutine.
            featureFlagClient.initializeBlocking()

            Logger.instance.verbose(javaClass.simpleName, "Finished initializing feature flag client from Splash")
            val current = getForceUpdateMode()
            Logger.instance.verbose(javaClass.simpleName, "Should force update: $current")

            when (current) {
                // Any other mode leaves screenState untouched, so the splash screen stays where it
                // is.
                LaunchMode.OFF -> checkTutorialStatus()
                LaunchMode.NEXT_LAUNCH, LaunchMode.IMMEDIATE ->
                    screenState.value = SplashDestination.FORCE_UPDATE

                else -> Unit
            }
        }
    }

    private fun refreshToken() {
        // The counter is increased before the request, so the number logged is the number of this
        // attempt.
        tokenRefreshCount++
        Logger.instance.verbose(javaClass.simpleName, "Attempting token refresh $tokenRefreshCount")

        tokenRefreshHandler.requestRefresh(object : TokenRefreshListener {
            override fun onSuccess() {
                // A successful refresh restarts the full check, including feature flags and the
                // tutorial and login-type branching, rather than only retrying the user fetch.
                splashStartedCheck()
            }

            override fun onFailure(exception: Exception) {
                navigateAfterFailure()
            }
        })
    }

    private fun retryTokenRefreshOrFail() {
        // With the counter starting at 0, refreshes run at counts 0, 1, 2 and 3, raising it to 4;
        // the fifth expired result finds 4 <= 3 false and fails.
        if (tokenRefreshCount <= 3) {
            refreshToken()
        } else {
            // The exception is created only to be logged and reported, never thrown, and
            // navigation continues as for any other failure.
            val e = IllegalStateException("Hit max token refresh count in SplashActivity")
            Logger.instance.wtf(javaClass.simpleName, e)
            CrashReporter.instance.recordException(e)
            navigateAfterFailure()
        }
    }

    // Url validation is the default when app restrictions provide instance urls.
    internal suspend fun determineDefaultLoginScreen(): SplashDestination {
        // Only whether an "instanceUrls" restriction exists is checked; its contents do not affect
        // the choice.
        val hasAppRestrictions = appRestrictionsManager.hasRestriction("instanceUrls")
        return if (hasAppRestrictions) {
            SplashDestination.URL_VALIDATION
        } else {
            SplashDestination.LOGIN_SELECTION
        }
    }

    /**
     * Cancelling biometrics returns to the default login screen instead of retrying the stored
     * credentials.
     */
    fun onBiometricAuthCancel() {
        viewModelScope.launch {
            isLoading.value = false
            screenState.value = determineDefaultLoginScreen()
        }
    }

    fun onSignInRequested() {
        // The on-premise path goes directly to the token check, skipping the biometric rules in
        // checkUrlValidation.
        isLoading.value = true
        val isOnPremise = loginTypeStorage.loginType.isOnPremise

        if (isOnPremise) checkBearerToken() else cloudRpaSplashCheck()
    }

    fun onAppLaunched() {
        tokenRefreshCount = 0
        // Each call records one APP_LAUNCH device action and gives the next session a fresh token
        // refresh budget.
        deviceActionCountsRepository.insert(DeviceActionType.APP_LAUNCH)
    }

    /**
     * The returned action comes from serverConnection.createRetryAction.
     */
    fun getBiometricCancelAction(): () -> Unit = serverConnection.createRetryAction()

    fun getLoadingLiveData(): LiveData<Boolean> = isLoading

    fun getDialogConfigLiveData(): LiveData<DialogConfig> = serverConnection.state
    /**
     * LiveData<[SplashDestination]> for observing the screen state.
     */
    fun getScreenStateLiveData(): LiveData<SplashDestination> = screenState

    /**
     * These two getters return the repository's LiveData directly, so their values skip the
     * loading and navigation handling in observeUrlValidation.
     */
    fun getUrlValidationFailures(): LiveData<RetryableError<ValidationStep>> = urlValidationRepository.getApiErrorLiveData()
    fun getUrlValidationSuccesses(): LiveData<ApiFailureWithValue<ValidationStep>> = urlValidationRepository.getApiFailureLiveData()
    fun getUrlValidationResultLiveData(): LiveData<ValueHolder<ValidationStep>> = urlValidationResult

    init {
        // The validation source is attached before the startup check begins, so validation started
        // by that check already has a listener.
        observeUrlValidation()
        splashStartedCheck()
    }
}
