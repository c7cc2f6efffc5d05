/*
 * Supplies a FolderPagedDataSource wired to the OrchestratorODataApi found in the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless factory object that can be passed where a Koin definition of FolderPagedDataSource is
 * expected.
 */
internal object ConfigWrapperFactory : Function2<Scope, ParametersHolder, FolderPagedDataSource> {
    /**
     * Throws if the scope holds no OrchestratorODataApi definition.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): FolderPagedDataSource =

        FolderPagedDataSource(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
        )
}
