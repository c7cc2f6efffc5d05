/*
 * Declares a suspending submit of an id and a value that returns an ApiResult, plus an ApiType
 * marker object.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface SessionRequest {
    suspend fun submit(id: String, value: String): ApiResult<Unit>

    object SessionRequestDefault : ApiType()
}
