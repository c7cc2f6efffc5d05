/*
 * Produces a SessionRefresherImpl exposed only as a SuspendableTask, built from the AccountApi and
 * WebSettingsProvider resolved in the scope; callers that depend on SuspendableTask never see the
 * concrete class.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.repository.SessionRefresherImpl
import com.talsavio.orchestrator.repository.SuspendableTask
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScheduleSyncServiceFactory : (Scope, ParametersHolder) -> SuspendableTask {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SuspendableTask {
        val accountApi = scope.get<AccountApi>()
        val settingsManager = scope.get<WebSettingsProvider>()

        return SessionRefresherImpl(
            accountApi,
            settingsManager
        )
    }
}
