package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.repository.PermissionsRefresher
import com.talsavio.orchestrator.repository.WebHookDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FolderSyncServiceFactory : (Scope, ParametersHolder) -> PermissionsRefresher {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PermissionsRefresher {
        // Dependencies are resolved inline by explicit type, and each invocation creates a new
        // PermissionsRefresher.
        return PermissionsRefresher(scope.get<AccountApi>(), scope.get<WebHookDispatcher>())
    }
}
