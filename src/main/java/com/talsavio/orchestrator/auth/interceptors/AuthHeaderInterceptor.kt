/*
 * Adds the request headers for the OkHttp chain: authorization, organization unit, localization
 * and a fixed application header. The token and unit-id headers are added only when AuthExemptions
 * says the path needs a token and AuthTokenSource returns a non-null header. The unit-id header
 * also needs isOrgScoped to be true, and it never replaces a value the request already carries.
 * The localization and application headers are set on every request, exempt or not.
 */
package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.misc.UserManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor constructor(
        runTimeAuthenticationStorage: AuthTokenSource,
        orchestratorSupportFeatureManager: FeatureSet2
) : Interceptor {
    private val authStorage: AuthTokenSource = runTimeAuthenticationStorage
    private val featureManager: FeatureSet2 = orchestratorSupportFeatureManager

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val endpoint = request.url.encodedPath
        val requestBuilder = request.newBuilder()
        // Builds on a copy of the existing headers, so set() replaces any same-named header the
        // caller supplied instead of adding a duplicate.
        val headerBuilder = request.headers.newBuilder()

        if (AuthExemptions.requiresToken(endpoint)) {
            authStorage.getAuthorizationHeader()?.let {
                if (it.isNotEmpty()) {
                    headerBuilder.set("Authorization", it)
                }
                // Runs whenever the auth header is non-null, even if it is empty, so an empty
                // token can still produce a unit-id header.
                UserManager.getCurrentUnitId(featureManager.unitIdSetting())?.toString()?.let { unitId ->
                    if (isOrgScoped(endpoint) &&
                        headerBuilder.get("x-uipath-organizationunitid") == null) {
                        headerBuilder.set("x-uipath-organizationunitid", unitId)
                    }
                }
            }
        }

        UserManager.currentSettings.culture.let {
            if (it.isNotEmpty()) {
                headerBuilder.set("x-uipath-localization", it)
            }
        }

        headerBuilder.set("x-uipath-mobile-application", "orchestrator-android")

        requestBuilder.headers(headerBuilder.build())

        return chain.proceed(requestBuilder.build())
    }
}
