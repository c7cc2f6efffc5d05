/*
 * Creates a TaskRepository from the scope's OrchestratorService and DeviceActionCountStore.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.realm.favorite.DeviceActionCountStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless, and usable wherever a Koin definition returning TaskRepository is expected.
 */
internal object ProfileServiceFactory : Function2<Scope, ParametersHolder, TaskRepository> {
    /**
     * Both lookups are unqualified, so each resolves the unnamed definition of its type.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): TaskRepository =

        TaskRepository(
            (`$this$single`.get(
                clazz = OrchestratorService::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorService),
            (`$this$single`.get(
                clazz = DeviceActionCountStore::class,
                qualifier = null,
                parameters = null,
            ) as DeviceActionCountStore),
        )
}
