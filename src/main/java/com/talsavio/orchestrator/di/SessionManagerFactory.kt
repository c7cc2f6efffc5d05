/*
 * Builds TaskFormRepositoryImpl, returned as a BucketTaskService, from the OrchestratorService,
 * the file upload API, login type and environment sources and the session store, all resolved by
 * type from the scope. Nothing is qualified and definition parameters are unused, so each call
 * resolves the five default bindings and constructs a new object.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.FileUploadApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.repository.BucketTaskService
import com.talsavio.orchestrator.repository.TaskFormRepositoryImpl
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionManagerFactory : (Scope, ParametersHolder) -> BucketTaskService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BucketTaskService {
        val orchestratorService: OrchestratorService = scope.get()
        val fileUploadApi: FileUploadApi = scope.get()
        val loginTypeSource: LoginTypeSource = scope.get()
        val environmentSource: EnvironmentSource = scope.get()
        val sessionStore: SessionStore = scope.get()

        return TaskFormRepositoryImpl(orchestratorService,
            fileUploadApi,
            loginTypeSource,
            environmentSource,
            sessionStore)
    }
}
