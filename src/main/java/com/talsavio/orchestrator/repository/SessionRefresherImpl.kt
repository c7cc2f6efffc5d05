/*
 * A SuspendableTask whose every run calls fetchAuthenticationSettings with the account API and web
 * settings provider it was built with.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.misc.WebSettingsProvider

class SessionRefresherImpl(
    private val authenticationService: AccountApi,
    private val orchestratorSettingsManager: WebSettingsProvider
) : SuspendableTask {
    override suspend fun run() {
        fetchAuthenticationSettings(authenticationService, orchestratorSettingsManager)
    }
}
