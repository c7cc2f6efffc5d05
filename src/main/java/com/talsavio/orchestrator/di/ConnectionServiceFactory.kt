/*
 * Provides ServiceInfoSource as a CrpaTenantRepositoryImpl built from six scope lookups, one of
 * them the UrlInterceptor registered under the "urlInterceptor" qualifier.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.api.endpoints.DiscoveryApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.repository.CrpaTenantRepositoryImpl
import com.talsavio.orchestrator.repository.ServiceInfoSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.preferences.session.SessionStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

internal object ConnectionServiceFactory : Function2<Scope, ParametersHolder, com.talsavio.orchestrator.repository.ServiceInfoSource> {
    /**
     * These arguments are positional, so each must stay at the index of its matching constructor
     * parameter. The unqualified lookups fetch each type's default definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ServiceInfoSource = CrpaTenantRepositoryImpl(
        scope.get<DiscoveryApi>(null, null),
        scope.get<ServiceInfoListSource>(null, null),
        scope.get<LoginTypeSource>(null, null),
        scope.get<UrlInterceptor>(qualifier = named("urlInterceptor"), parameters = null),
        scope.get<SessionStore>(null, null),
        scope.get<AnalyticsPropertyProvider>(null, null)
    )
}
