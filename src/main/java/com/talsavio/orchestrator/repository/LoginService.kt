package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

/**
 * The result carries no payload, only whether the login succeeded.
 */
interface LoginService {
    /** API type the login result is tagged with. */
    object Login : ApiType()

    /**
     * Sends the feedback message with the contact the user gave.
     */
    suspend fun sendFeedback(subject: String?, message: String): ApiResult<Unit>
}
