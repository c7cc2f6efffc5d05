package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import org.koin.core.scope.Scope

/**
 * QueueTransactionItemsDataSource needs only OrchestratorODataApi. The second argument is not
 * read.
 */
internal object RequestFactory : Function2<Scope, n.b.b.i.a, QueueTransactionItemsDataSource> {
    override operator fun invoke(
        `$this$single`: Scope,
        it: n.b.b.i.a,
    ): QueueTransactionItemsDataSource =

        QueueTransactionItemsDataSource(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
