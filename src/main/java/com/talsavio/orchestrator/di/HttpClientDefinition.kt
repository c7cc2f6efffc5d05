/*
 * Returns a LoginRepositoryImpl typed as FavoriteJobsState. It is wired to the account API, the
 * named URL interceptor, both auth token stores and the session store.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.LoginRepositoryImpl
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.preferences.session.SessionStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HttpClientDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards FavoriteJobsState {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards FavoriteJobsState {
        // The two AuthTokenSource arguments share a type and differ only by qualifier, runtime
        // first and disk second. Swapping the names would swap the stores the repository receives.
        return LoginRepositoryImpl(
            p1.get<AccountApi>(),
            p1.get<UrlInterceptor>(named("urlInterceptor")),
            p1.get<AuthTokenSource>(named("RuntimeAuthStorage")),
            p1.get<AuthTokenSource>(named("DiskAuthStorage")),
            p1.get<SessionStore>()
        )
    }
}
