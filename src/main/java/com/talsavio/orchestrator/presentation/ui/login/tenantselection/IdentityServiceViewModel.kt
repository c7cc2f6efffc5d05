/*
 * Decides which identity service URL to store and which SSO launch action to emit when login
 * starts, then records tokens when SSO finishes. beginLogin clears the login type and branches on
 * identityType. The cloud branch stores the environment's identity URL directly. The on-premise
 * branch fetches stats in viewModelScope, then keeps or replaces the stored URL based on that
 * result. Both branches end in updateIdTokenState, which uses idTokenState to tell observers
 * whether a saved id token calls for a logout before login, and onSsoLoginCompleted stores the
 * returned tokens and reports SUCCESS or ERROR through ssoLoginResult.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.auth.IdTokenStore
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isFailureResult
import com.talsavio.orchestrator.repository.StatsRepository
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.launch

class IdentityServiceViewModel(
    private val identityType: IdentityType,
    private val identityServiceRepository: StatsRepository,
    private val identityServiceUrlStorage: CredentialStore,
    private val environmentStorage: EnvironmentSource,
    private val userPreferenceStorage: SessionStore,
    private val loginTypeStorage: LoginTypeSource,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val identityServiceIdTokenFinder: IdTokenStore,
) : ViewModel() {

    /**
     * Backs idTokenState and is written only by updateIdTokenState, once per completed beginLogin
     * branch.
     */
    private val ssoLaunchAction = SingleLiveEvent<com.talsavio.orchestrator.auth.SsoLaunchAction>()

    private fun fetchOnPremiseIdentityServerUrl() {
        // Handling runs inside the launched coroutine, so the stored URL and the emitted action
        // change only after getStats returns.
        viewModelScope.launch {
            Logger2.instance.verbose(this.javaClass.simpleName,"Fetching identity service domain...")
            handleDomainFetchResult(identityServiceRepository.getStats())
        }
    }

    private fun handleDomainFetchResult(response: ApiResult<*>) {
        Logger2.instance.verbose(IdentityServiceViewModel::class.java.simpleName,"Finished identity service domain fetch.")
        // The && short-circuits, so the cast to Failure runs only when isFailureResult reports a
        // failure.
        val isAuthorizationExpired = response.isFailureResult() &&
                (response as ApiResult.Failure).apiFailureResponse.failureType == ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE
        // A null stored URL becomes an empty string here and so never counts as containing
        // "identity".
        val storedUrlIsIdentity = identityServiceUrlStorage.getStoredToken().orEmpty().contains("identity")

        // The stored URL is kept only for an authorization-expired failure with an identity-like
        // URL; every other result, a successful one included, overwrites it with the default.
        if (isAuthorizationExpired && storedUrlIsIdentity) {
            Logger2.instance.verbose(IdentityServiceViewModel::class.java.simpleName,"Found identity service domain.")
        } else {
            useDefaultIdentityDomain()
        }

        // Runs on both branches, after the URL has been settled.
        updateIdTokenState()
    }

    private fun updateIdTokenState() {
        // If a token is saved for this identity type, LaunchSsoLogoutThenLogin carries it. If none is
        // saved, a plain Login is emitted.
        val idToken: String? = identityServiceIdTokenFinder.getIdToken(identityType)
        val launchAction: com.talsavio.orchestrator.auth.SsoLaunchAction = if (idToken != null){
            com.talsavio.orchestrator.auth.SsoLaunchAction.LaunchSsoLogoutThenLogin(idToken)
        } else {
            com.talsavio.orchestrator.auth.SsoLaunchAction.Login
        }

        ssoLaunchAction.value = launchAction
    }

    private fun storeTokens(
        accessToken: String,
        idToken: String,
        refreshToken: String,
    ) {
        // The disk and runtime stores get the same three values. The id token is also saved per
        // identity type, so the next beginLogin emits LaunchSsoLogoutThenLogin.
        diskAuthStorage.setAccessToken(accessToken)
        diskAuthStorage.setIdToken(idToken)
        diskAuthStorage.setRefreshToken(refreshToken)
        runtimeAuthStorage.setAccessToken(accessToken)
        runtimeAuthStorage.setIdToken(idToken)
        runtimeAuthStorage.setRefreshToken(refreshToken)
        identityServiceIdTokenFinder.saveIdToken(identityType, idToken)
    }

    private fun setCloudDomain() {
        // The cloud branch needs no network call; the URL is stored before updateIdTokenState
        // emits, the same order as the on-premise branch.
        val cloudIdentityUrl: String = environmentStorage.environment.identityUrl
        identityServiceUrlStorage.setStoredToken(cloudIdentityUrl)
        updateIdTokenState()
    }

    private fun useDefaultIdentityDomain() {
        // For example, a base of "X" gives "X/identity", which is logged at error level and then
        // stored as the identity service URL.
        val defaultIdentityUrl: String = "${userPreferenceStorage.getUrlBase()}/identity"
        Logger2.instance.error(IdentityServiceViewModel::class.java.simpleName,"Unable to find identity service domain. Setting to default $defaultIdentityUrl")
        identityServiceUrlStorage.setStoredToken(defaultIdentityUrl)
    }

    val isLoading: LiveData<Boolean> get() = domainLoading
    val ssoLoginResult: LiveData<OperationResult> get() = ssoLoginEvent
    val idTokenState: LiveData<com.talsavio.orchestrator.auth.SsoLaunchAction> get() = ssoLaunchAction
    /**
     * Starts false; declaring it below the getters works because isLoading reads it only when
     * accessed, after construction.
     */
    private val domainLoading = MutableLiveData<Boolean>().also { it.value = false }

    private val ssoLoginEvent = SingleLiveEvent<OperationResult>()

    fun hideLoading() {
        domainLoading.value = false
    }

    fun showLoading() {
        domainLoading.value = true
    }

    fun onSsoLoginCompleted(accessToken: String?, idToken: String?, refreshToken: String?) {
        // Loading is cleared before the tokens are checked, so it clears on both outcomes.
        domainLoading.value = false
        // All three tokens are required; if any is null, nothing is stored, the crash report flags
        // which ones were missing and ERROR is emitted.
        if (accessToken != null && idToken != null && refreshToken != null) {
            storeTokens(accessToken, idToken, refreshToken)
            ssoLoginEvent.value = OperationResult.SUCCESS
        } else {
            CrashReporter.instance.recordException(
                IllegalStateException(
                    "SSO login completed without token(s) - " +
                            "IsMissingAccessToken:${accessToken == null} " +
                            "isMissingIdToken:${idToken == null} " +
                            "isMissingRefreshToken:${refreshToken == null}",
                ),
            )
            ssoLoginEvent.value = OperationResult.ERROR
        }
    }

    fun beginLogin() {
        // Cleared before either branch runs, so it stays empty for the whole domain lookup.
        loginTypeStorage.clear()
        when (identityType) {
            IdentityType.CLOUD -> setCloudDomain()
            IdentityType.ON_PREMISE -> fetchOnPremiseIdentityServerUrl()
        }
    }

    /**
     * After this, the next beginLogin for this identity type emits Login instead of
     * LaunchSsoLogoutThenLogin.
     */
    fun clearIdToken() {
        identityServiceIdTokenFinder.deleteIdToken(identityType)
    }
}
