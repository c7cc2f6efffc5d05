/*
 * Supplies a FolderPagingSource built around the scope's OrchestratorODataApi.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.FolderPagingSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Each invoke returns a new FolderPagingSource, and the object keeps no reference to earlier ones.
 */
internal object DeviceInfoFactory : Function2<Scope, ParametersHolder, FolderPagingSource> {
    /**
     * The api is resolved by type alone, with no qualifier, and a missing definition throws.
     */
    override operator fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder,
    ): FolderPagingSource =

        FolderPagingSource(
            (`$this$factory`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
