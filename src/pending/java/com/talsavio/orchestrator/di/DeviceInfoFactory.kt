package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.FolderPagingSource
import org.koin.core.scope.Scope

/**
 * Each call builds a new FolderPagingSource over OrchestratorODataApi. The second argument is
 * ignored.
 */
internal object DeviceInfoFactory : Function2<Scope, n.b.b.i.a, FolderPagingSource> {
    override operator fun invoke(
        `$this$factory`: Scope,
        it: n.b.b.i.a,
    ): FolderPagingSource =

        FolderPagingSource(
            (`$this$factory`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
