/*
 * Loads authentication settings from the account API into a WebSettingsProvider. When local login
 * is enabled, it then fetches languages for the tenant and stores them in SupportedLanguages. Both
 * network calls run on Dispatchers.IO, and their results are handled in the caller's context.
 * Failures are logged at error level and error results at debug level, with no state updated.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.logging.Logger
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.data.model.response.LanguageResponse
import com.talsavio.orchestrator.data.model.response.WebSettingsResponse
import com.talsavio.orchestrator.language.SupportedLanguages
import com.talsavio.orchestrator.misc.WebSettingsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAuthenticationSettings(accountApi: AccountApi,webSettingsProvider: WebSettingsProvider) {
    val result = withContext(Dispatchers.IO) {
        accountApi.getAuthenticationSettings().performAndHandleApiRequest()
    }
    when (result) {
        is ApiResult.Success<*> -> {
            // If getData returns null, both loading the settings and fetching languages are
            // skipped.
            result.getData<WebSettingsResponse>()?.let {
                webSettingsProvider.loadSettings(it)
                // This check runs only after loadSettings, so it sees the provider as that call
                // left it.
                if (webSettingsProvider.isLocalLoginEnabled)
                    // The tenant name is passed as the buildVersion parameter, which is logged and
                    // sent to getLanguages.
                    fetchLanguages(
                        accountApi,
                        webSettingsProvider.tenantName
                    )
            }
        }

        is ApiResult.Failure -> {
            Logger.error(
                "OrchestratorLanguageProcessor",
                "Failed to fetch Authentications Settings"
            )
        }

        is ApiResult.ErrorResult -> {
            Logger.debug(
                "OrchestratorLanguageProcessor",
                "Error fetching Authentications Settings"
            )
        }
    }
}

private suspend fun fetchLanguages(accountApi: AccountApi, buildVersion: String) {
    Logger.info("OrchestratorLanguageProcessor", "Build Version : $buildVersion")
    val result = withContext(Dispatchers.IO) {
        accountApi.getLanguages(buildVersion).performAndHandleApiRequest()
    }
    when (result) {
        is ApiResult.Success<*> -> {
            result.getData<LanguageResponse>()?.let {
                // Only the items are passed on, and null data leaves the supported languages
                // unchanged.
                SupportedLanguages.setSupportedLanguages(it.items)
            }
        }

        is ApiResult.Failure -> {
            Logger.error(
                "OrchestratorLanguageProcessor",
                "Error fetching Languages"
            )
        }

        is ApiResult.ErrorResult -> {
            Logger.debug(
                "OrchestratorLanguageProcessor",
                "Failed to fetch Languages"
            )
        }
    }
}
