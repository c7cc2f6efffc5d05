/*
 * Declares suspending calls that fetch a release and update its process by release id, each
 * returning an ApiResult; the two nested objects are ApiType singletons named for these
 * operations.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.UpdateProcessRequest

interface ProcessUpdateApi {
    object ReleaseFetchOutcome : ApiType()
    object ProcessUpdateOutcome : ApiType()

    suspend fun getRelease(releaseId: Int?): ApiResult<ReleaseValue>
    suspend fun updateProcess(releaseId: Int?, request: UpdateProcessRequest): ApiResult<Unit?>
}
