/*
 * Returns a ResetPasswordRepositoryImpl typed as SessionRequest. It is built from the
 * forgot-password API, the named URL interceptor and the session store.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.SessionRequest
import com.talsavio.orchestrator.repository.ResetPasswordRepositoryImpl
import com.talsavio.orchestrator.api.endpoints.ForgotPasswordApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.preferences.session.SessionStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object UrlInterceptorDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards SessionRequest {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards SessionRequest {
        // The "urlInterceptor" qualifier must match the name the interceptor was declared under.
        // HttpClientDefinition resolves the same name, so renaming the declaration affects both.
        return ResetPasswordRepositoryImpl(
            p1.get<ForgotPasswordApi>(),
            p1.get<UrlInterceptor>(named("urlInterceptor")),
            p1.get<SessionStore>()
        )
    }
}
