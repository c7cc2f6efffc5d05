package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.realm.favorite.DeviceActionCountStore
import org.koin.core.scope.Scope

/**
 * Supplies TaskRepository from an OrchestratorService and a DeviceActionCountStore, both
 * unqualified lookups in the scope.
 */
internal object ProfileServiceFactory : Function2<Scope, n.b.b.i.a, TaskRepository> {
    /**
     * The second argument is unused. An unresolvable dependency makes Koin throw during this call.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: n.b.b.i.a,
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
