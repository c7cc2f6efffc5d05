/*
 * Supplies a QueueTransactionItemsDataSource over the scope's OrchestratorODataApi.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. Each invoke constructs a fresh data source around whatever OrchestratorODataApi the
 * scope returns.
 */
internal object RequestFactory : Function2<Scope, ParametersHolder, QueueTransactionItemsDataSource> {
    /**
     * The lookup is by type only, and a missing definition throws so no data source is created.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): QueueTransactionItemsDataSource =

        QueueTransactionItemsDataSource(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
