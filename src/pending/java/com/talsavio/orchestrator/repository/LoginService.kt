package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.api.result.ApiBusyResult
import com.talsavio.orchestrator.network.result.ApiType

/**
 * The result carries no payload, only whether the login succeeded.
 */
interface LoginService {
    /** API type the login result is tagged with. */
    object Login : ApiType()

    /**
     * Performs the login with the given credentials.
     */
    suspend fun login(username: String, password: String): ApiBusyResult<Unit>
}
