/*
 * Declares loading the current user, optionally refreshing a cache or including details, with
 * Fallback tagging results.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface CurrentUserRepository {

    suspend fun fetchCurrentUser(refreshCache: Boolean = false, includeUserDetails: Boolean = false): ApiResult<Unit>

    object Fallback : ApiType()
}
