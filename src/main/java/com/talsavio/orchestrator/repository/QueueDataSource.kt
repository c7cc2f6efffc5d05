/*
 * Declares suspending remote calls to fetch, add, update, check and poll queues, each returning an
 * ApiResult. The nested ApiType singletons label the queue result kinds.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse

interface QueueDataSource {
    object QueueResultSuccess : ApiType()
    object QueueResultEmpty : ApiType()
    object QueueResultLoading : ApiType()
    object QueueResultFailure : ApiType()
    object QueueResultCancelled : ApiType()

    /**
     * Both the id argument and the wrapped value may be null, but the ApiResult itself is never
     * null, unlike JobsRemoteDataSource.
     */
    suspend fun getQueueById(queueId: Int?): ApiResult<QueueValue?>

    suspend fun addQueue(queueValue: QueueValue): ApiResult<QueueTriggerResponse>

    suspend fun updateQueue(queueValue: QueueValue): ApiResult<QueueTriggerResponse>

    suspend fun existsQueue(queueValue: QueueValue): ApiResult<Boolean>

    suspend fun getQueueProcessingStatus(queueId: Int, portalKey: Int): ApiResult<QueueProcessingResponse>
}
