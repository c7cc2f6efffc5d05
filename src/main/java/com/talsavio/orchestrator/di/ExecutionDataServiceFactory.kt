/*
 * Creates TasksRepositoryImpl from two API endpoints, TaskActions, a device action count store and
 * the feature set, all resolved by type from the Koin scope without qualifiers; definition
 * parameters are unused.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TasksRepositoryImpl
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.realm.favorite.DeviceActionCountStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExecutionDataServiceFactory : (Scope, ParametersHolder) -> TaskApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TaskApi {
        val orchestratorService: OrchestratorService = scope.get()
        val orchestratorODataApi: OrchestratorODataApi = scope.get()
        val taskActions: TaskActions = scope.get()
        val deviceActionCountStore: DeviceActionCountStore = scope.get()
        val featureSet2: FeatureSet2 = scope.get()

        // Callers receive only the TaskApi interface, so TasksRepositoryImpl members outside it
        // are reachable only by casting.
        return TasksRepositoryImpl(
            orchestratorService,
            orchestratorODataApi,
            taskActions,
            deviceActionCountStore,
            featureSet2
        )
    }
}
