package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import org.koin.core.scope.Scope

/**
 * Builds FolderPagedDataSource over OrchestratorODataApi, an unqualified lookup. The second
 * argument is ignored.
 */
internal object ConfigWrapperFactory : Function2<Scope, n.b.b.i.a, FolderPagedDataSource> {
    override operator fun invoke(
        `$this$single`: Scope,
        it: n.b.b.i.a,
    ): FolderPagedDataSource =

        FolderPagedDataSource(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
