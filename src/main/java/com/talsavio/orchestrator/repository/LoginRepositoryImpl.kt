/*
 * Signs the user in against the account API and backs each FavoriteJobsState member with a
 * session-store value. fetchFavoriteJobs points the URL interceptor at the stored base URL and
 * authenticates on the IO dispatcher. On success it writes a non-empty token to both the disk and
 * runtime token sources, then saves the tenant and user names. The other members each read, set or
 * clear one or two stored settings. For example, the title is the base URL, the status is the user
 * name and the message is the tenant name.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.response.LoginResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginRepositoryImpl(private val authenticationService: AccountApi, private val urlInterceptor: UrlInterceptor, private val runtimeAuthStorage: AuthTokenSource, private val diskAuthStorage: AuthTokenSource, private val userPreferenceStorage: SessionStore) : FavoriteJobsState {
    override fun getTitle(): String = userPreferenceStorage.getUrlBase()

    override fun isEnabled(): Boolean = userPreferenceStorage.shouldRememberMe()

    override fun start() {
        userPreferenceStorage.clearUrlBase()
    }

    override fun isRunning(): Boolean = userPreferenceStorage.isDeferredLoginPermissions()

    override fun stop() {
        userPreferenceStorage.clearUserName()
    }

    private fun saveCredentials(organization: String, username: String) {
        userPreferenceStorage.setUserName(username)
        userPreferenceStorage.setTenantName(organization)
    }

    override suspend fun fetchFavoriteJobs(organization: String, account: String, password: String): ApiResult<Unit> {
        // The interceptor must hold the stored base URL before authenticate is called so that the
        // request goes to that host.
        urlInterceptor.setUrl(getTitle())
        val authRequest = AuthenticationRequest(organization, account, password)
        // Running the call under Dispatchers.IO lets callers invoke this suspend function from the
        // main thread.
        val response = withContext(Dispatchers.IO) {
            authenticationService
                                 .authenticate(authRequest)
                                 .performAndHandleApiRequest()
        }
        if (response.isSuccess) {
            // An empty token leaves the stored tokens untouched
            val token = response.getData<LoginResponse>()?.result ?: ""
            if (token.isNotEmpty()) {
                diskAuthStorage.setAccessToken(token)
                runtimeAuthStorage.setAccessToken(token)
            }
            // Names are saved on every success, whether or not a token came back.
            saveCredentials(organization, account)
        }
        // The result carries FavoriteJobsIdleState in both the success and failure cases.
        return response.toOrchestratorApiResponse(FavoriteJobsState.FavoriteJobsIdleState)
    }

    override fun pause() {
        userPreferenceStorage.clearTenantName()
        // Pausing clears both the tenant name and the tenant id.
        userPreferenceStorage.clearTenantId()
    }

    override fun getStatus(): String = userPreferenceStorage.getUserName()

    /**
     * This flag comes from the interceptor's host, not from the session store.
     */
    override fun isPaused(): Boolean = urlInterceptor.hasHost()


    override fun resume() {
        userPreferenceStorage.setDeferredLoginPermissions(true)
    }

    override fun getMessage(): String {
        return userPreferenceStorage.getTenantName()
    }

    override fun setVisible(visible: Boolean) {
        userPreferenceStorage.setShouldRememberMe(visible);
    }

    override fun reset() {
        userPreferenceStorage.clearOrgUnit()
        userPreferenceStorage.clearFolder()
    }
}
