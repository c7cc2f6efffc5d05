/*
 * Sends a forgot-password request with a username and password to the base URL stored in the
 * session, then converts the network result into the orchestrator ApiResult.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.ForgotPasswordApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetPasswordRepositoryImpl(
    private val resetService: ForgotPasswordApi,
    private val urlInterceptor: UrlInterceptor,
    private val userPreferenceStorage: SessionStore
): SessionRequest {

    override suspend fun submit(username: String, password: String): ApiResult<Unit> {
        // The URL is set on the interceptor before the request is made, so the call uses the
        // session's stored base URL.
        urlInterceptor.setUrl(userPreferenceStorage.getUrlBase())
        val result = withContext(Dispatchers.IO) {
            // An empty response body counts as success, which fits the Unit result type.
            resetService.forgotPassword(username, password).performAndHandleApiRequest(noDataIsFailure = false)
        }

        return result.toOrchestratorApiResponse(SessionRequest.SessionRequestDefault)
    }

}
