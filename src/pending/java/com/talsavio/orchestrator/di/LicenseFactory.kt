package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.repository.IdentityServiceRepositoryImpl
import com.talsavio.orchestrator.repository.StatsRepository
import org.koin.core.scope.Scope

/**
 * Returns IdentityServiceRepositoryImpl typed as StatsRepository. Its only dependency,
 * MonitoringApi, is an unqualified lookup. The second argument is unused.
 */
internal object LicenseFactory : Function2<Scope, n.b.b.i.a, StatsRepository> {
    override operator fun invoke(
        `$this$single`: Scope,
        it: n.b.b.i.a,
    ): StatsRepository =

        IdentityServiceRepositoryImpl(
            (`$this$single`.get(
                clazz = MonitoringApi::class,
                qualifier = null,
                parameters = null,
            ) as MonitoringApi),
        )
}
