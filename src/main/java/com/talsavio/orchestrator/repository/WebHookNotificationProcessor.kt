/*
 * Declares a webhook delivery contract: an enabled flag, a connection check and sending a list of
 * events with an enabled flag. Completed and Skipped are ApiType marker objects.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.WebHookEvent

interface WebHookNotificationProcessor {
    fun isEnabled(): Boolean
    suspend fun checkConnection(): ApiResult<Unit>
    suspend fun sendWebHookEvents(enabled: Boolean, events: List<WebHookEvent>): ApiResult<Unit>

    object Completed : ApiType()
    object Skipped : ApiType()
}
