/*
 * Builds QueuesRepository from OrchestratorODataApi, QueuesStore and FeatureSet2, each resolved
 * from the Koin scope by type alone.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueuesRepository
import com.talsavio.orchestrator.state.QueuesStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. A new QueuesRepository is constructed on every invoke, and whether one instance is
 * shared is decided by whoever registers this definition.
 */
internal object MessageQueueFactory : Function2<Scope, ParametersHolder, QueuesRepository> {
    /**
     * Lookups run left to right. If any of the three types has no definition, the exception
     * propagates and no repository is built.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): QueuesRepository =

        QueuesRepository(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
            (`$this$single`.get(
                clazz = QueuesStore::class,
                qualifier = null,
                parameters = null,
            ) as QueuesStore),
            (`$this$single`.get(
                clazz = FeatureSet2::class,
                qualifier = null,
                parameters = null,
            ) as FeatureSet2),
        )
}
