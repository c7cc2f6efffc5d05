/*
 * Sets Authorization to the refresh header from AuthTokenSource on requests whose encoded path
 * does not contain getauthclient (matched case-sensitively). The header is left off when the value
 * is null or empty.
 */
package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.orchestrator.state.AuthTokenSource
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor constructor(
        private val runTimeAuthenticationStorage: AuthTokenSource
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val endpoint = request.url.encodedPath
        val requestBuilder = request.newBuilder()

        if (!endpoint.contains("getauthclient")) {
            val authHeader = runTimeAuthenticationStorage.getRefreshAuthorizationHeader() ?: ""

            if (authHeader.isNotEmpty()) {
                // header() replaces any Authorization value already on the request.
                requestBuilder.header("Authorization", authHeader)
            }
        }

        return chain.proceed(requestBuilder.build())
    }
}
