package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FolderSyncServiceFactory : (Scope, ParametersHolder) -> PermissionsRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PermissionsRepository {
        // Dependencies are resolved inline by explicit type, and each invocation creates a new
        // PermissionsRepository.
        return PermissionsRepository(scope.get<AccountApi>(), scope.get<WebHookNotificationProcessor>())
    }
}
