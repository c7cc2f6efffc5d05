/*
 * Provides StatsRepository, backed by an IdentityServiceRepositoryImpl that takes the scope's
 * MonitoringApi.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.repository.IdentityServiceRepositoryImpl
import com.talsavio.orchestrator.repository.StatsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. The object itself serves as the definition function for StatsRepository.
 */
internal object LicenseFactory : Function2<Scope, ParametersHolder, StatsRepository> {
    /**
     * The concrete class is built here but returned only as StatsRepository.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): StatsRepository =

        IdentityServiceRepositoryImpl(
            (`$this$single`.get(
                clazz = MonitoringApi::class,
                qualifier = null,
                parameters = null,
            ) as MonitoringApi),
        )
}
