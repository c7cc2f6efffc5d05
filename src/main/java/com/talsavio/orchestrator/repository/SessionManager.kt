/*
 * Gathers session state held across several storages: the session store's URL base, device
 * settings, the selected service info, and the on-disk and runtime auth tokens. syncAuthState
 * moves the persisted tokens into runtime storage and points the URL interceptor at the stored URL
 * base.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore

class SessionManager(
    private val urlInterceptor: UrlInterceptor,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val cloudRpaServiceSelectionStorage: ServiceInfoSource,
    private val userPreferenceStorage: SessionStore,
    private val devicePreferenceStorage: AppSettings
) {
    fun clearSession() {
        userPreferenceStorage.clearUrlBase()
    }

    fun isDevicePreferenceSet(): Boolean = devicePreferenceStorage.isTutorialCompleted()

    fun getUserToken(): String = userPreferenceStorage.getUrlBase()
    fun getCloudRpaService(): ServiceInfo? = cloudRpaServiceSelectionStorage.getServiceInfo()

    fun hasDiskAuth(): Boolean = diskAuthStorage.getAuthorizationHeader() != null

    /**
     * True when the stored URL base is non-empty, which is the same value getUserToken returns.
     */
    fun hasUserToken(): Boolean = userPreferenceStorage.getUrlBase().isNotEmpty()

    // Copies the persisted tokens into the runtime storage and restores the base URL.
    fun syncAuthState() {
        // A null disk token is skipped, so runtime storage keeps whatever value it already held
        // for that token.
        diskAuthStorage.getAccessToken()?.let { runtimeAuthStorage.setAccessToken(it) }
        diskAuthStorage.getRefreshToken()?.let { runtimeAuthStorage.setRefreshToken(it) }
        diskAuthStorage.getIdToken()?.let { runtimeAuthStorage.setIdToken(it) }
        urlInterceptor.setUrl(userPreferenceStorage.getUrlBase())
    }
}
