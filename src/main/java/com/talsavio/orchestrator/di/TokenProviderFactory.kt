/*
 * Supplies a QueuesPagingSource that reads through OrchestratorODataApi and is given the scope's
 * QueuesStore.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.state.QueuesStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Each invoke builds a new paging source, and the object keeps no state.
 */
internal object TokenProviderFactory : Function2<Scope, ParametersHolder, QueuesPagingSource> {
    /**
     * QueueDetailsRepositoryImpl and QueuesRepository receive the same QueuesStore type. The
     * paging source shares one store with them only if the scope returns a single instance for
     * that type.
     */
    override operator fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder,
    ): QueuesPagingSource =

        QueuesPagingSource(
            (`$this$factory`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
            (`$this$factory`.get(
                clazz = QueuesStore::class,
                qualifier = null,
                parameters = null,
            ) as QueuesStore),
        )
}
