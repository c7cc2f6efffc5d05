/*
 * Reads and changes queue data on the Orchestrator server and keeps the local QueuesStore in step
 * with what the server returns. Each remote call runs on Dispatchers.IO and is turned into an
 * ApiResult by performAndHandleApiRequest. That result is then wrapped by
 * toOrchestratorApiDataResponse with a result type and optional data. Adding or editing a queue
 * looks up its definition and, when the queue has a process schedule id, its trigger. getQueueById
 * may add the SLA value from a second definition request. Several lookups that succeed but find
 * nothing remove the matching queues or schedule from the store.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.repository.QueueDataSource.QueueResultCancelled
import com.talsavio.orchestrator.repository.QueueDataSource.QueueResultEmpty
import com.talsavio.orchestrator.repository.QueueDataSource.QueueResultFailure
import com.talsavio.orchestrator.repository.QueueDataSource.QueueResultLoading
import com.talsavio.orchestrator.repository.QueueDataSource.QueueResultSuccess
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.misc.extensions.formatQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * queuesDetailsService serves queue status, processing records and definition deletion.
 * pagingService serves definition lookups, and scheduleService serves trigger lookups.
 */
class QueueDetailsRepositoryImpl(
    private val queuesDetailsService: QueueProcessingApi,
    private val pagingService: OrchestratorODataApi,
    private val scheduleService: ProcessScheduleApi,
    private val queuesListStorage: QueuesStore,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
) : QueueDataSource {

    /**
     * Maps the add/edit flag to the result type used on those paths: true (edit) gives
     * QueueResultLoading and false (add) gives QueueResultCancelled.
     */
    private fun Boolean.toAction(): ApiType = if (this) QueueResultLoading else QueueResultCancelled

    /**
     * ReleaseId and SlaInMinutes are requested only when the SLA feature is on. Otherwise the
     * definition request asks for Id and Name alone.
     */
    private fun buildSelectFields(): String =
        if (orchestratorSupportFeatureManager.isQueueSlaSupported()) "Id,Name,ReleaseId,SlaInMinutes" else "Id,Name"

    /**
     * Add path: addOrEdit is false, so the results are tagged QueueResultCancelled and a found
     * trigger is never written into the store.
     */
    override suspend fun addQueue(value: QueueValue): OrchestratorApiDataResponse<QueueTriggerResponse> =
        fetchQueueDetailsForAddOrEdit(queue = value, addOrEdit = false)

    override suspend fun updateQueue(queue: QueueValue): OrchestratorApiDataResponse<QueueTriggerResponse> {
        // The queue is re-read from the server first, so the edit uses its current state. If that
        // read succeeds but is empty, fetchQueueItemForAddTrigger also removes the queue from the
        // store.
        val queuesResult = fetchQueueItemForAddTrigger(queue.id)
        if (!queuesResult.isSuccess) {
            // A failed re-read returns at once with the edit path's QueueResultLoading tag.
            return queuesResult.toOrchestratorApiDataResponse(true.toAction())
        }
        // If the server returned no queue, the caller's value is used unchanged.
        val updatedQueue = (queuesResult.data as QueuesResponse?)?.value?.firstOrNull() ?: queue

        return fetchQueueDetailsForAddOrEdit(
            queue = updatedQueue,
            addOrEdit = true,
        )
    }

    /**
     * A failed lookup is returned tagged QueueResultEmpty. A successful lookup without a
     * definition id removes queues keyed by queue.id from the store and returns false. Otherwise
     * the definition is deleted on the server and that outcome is returned.
     */
    override suspend fun existsQueue(queue: QueueValue): OrchestratorApiDataResponse<Boolean> {
        val definitionsResult = fetchQueueDefinition(queue)
        val definition = when {
            definitionsResult.isSuccess ->
                (definitionsResult.data as QueueDefinitionsResponse?)?.value?.firstOrNull()
            else -> return definitionsResult.toOrchestratorApiDataResponse(QueueResultEmpty)
        }

        val queueDefinitionId = definition?.id
        if (queueDefinitionId == null) {
            queuesListStorage.removeQueuesByDefinitionId(queue.id)
            return definitionsResult.toOrchestratorApiDataResponse(QueueResultEmpty, false)
        }

        return removeQueueDefinition(queueDefinitionId)
    }

    override suspend fun getQueueById(id: Int?): OrchestratorApiDataResponse<QueueValue?> {
        val queuesResult = withContext(Dispatchers.IO) {
            val filter = String.formatQuery("(Id eq %s)", id)
            val statusResponse = queuesDetailsService.getQueueProcessingStatus(
                filter = filter
            )
            statusResponse.performAndHandleApiRequest()
        }
        if (!queuesResult.isSuccess) {
            return queuesResult.toOrchestratorApiDataResponse(QueueResultFailure)
        }

        val queueValue = (queuesResult.data as QueuesResponse?)?.value?.firstOrNull()
        if (queueValue == null) {
            // The queue no longer exists on the server; drop it from the local list.
            queuesListStorage.removeQueuesByDefinitionId(id)
            return queuesResult.toOrchestratorApiDataResponse<QueueValue?>(QueueResultFailure, null)
        }

        // Without SLA support, the found queue is returned as data and no second request is made.
        if (!orchestratorSupportFeatureManager.isQueueSlaSupported()) {
            return queuesResult.toOrchestratorApiDataResponse<QueueValue?>(QueueResultFailure, queueValue)
        }
        // With SLA support, the outcome comes from fetchQueueDefinitionsForSla, so a failure there
        // replaces the queue already found.
        return fetchQueueDefinitionsForSla(queueValue)
    }

    /**
     * Fetches only Id and SlaInMinutes for one definition whose Id equals queue.id. The SLA value
     * is copied onto the passed queue object, which is mutated and returned.
     */
    private suspend fun fetchQueueDefinitionsForSla(queue: QueueValue): OrchestratorApiDataResponse<QueueValue?> =
        withContext(Dispatchers.IO) {
            val filter = String.formatQuery("(Id eq %s)", queue.id)

            val response = pagingService.getQueueDefinitions(
                top = 1,
                skip = 0,
                select = "Id,SlaInMinutes",
                filter = filter,
                orderby = null,
            )
            val definitionsResult = response.performAndHandleApiRequest()

            if (!definitionsResult.isSuccess) {
                return@withContext definitionsResult.toOrchestratorApiDataResponse(QueueResultFailure)
            }

            val definitionsResponse = definitionsResult.data as QueueDefinitionsResponse?
            val value = definitionsResponse?.value?.firstOrNull()
            // If the body is present but its list is empty, slaInMinutes becomes null. If the body
            // itself is null, the queue is left unchanged.
            definitionsResponse?.let { queue.slaInMinutes = value?.slaInMinutes }

            definitionsResult.toOrchestratorApiDataResponse<QueueValue?>(QueueResultFailure, queue)
        }

    /**
     * portalKey is sent as the number of days and queueId as the definition id. The result is
     * tagged QueueResultSuccess whatever the outcome.
     */
    override suspend fun getQueueProcessingStatus(
        queueId: Int,
        portalKey: Int
    ): OrchestratorApiDataResponse<QueueProcessingResponse> {
        val response = withContext(Dispatchers.IO) {
            val statusRecords = queuesDetailsService.getLastDaysProcessingRecords(
                daysNo = portalKey,
                queueDefinitionId = queueId
            )
            statusRecords.performAndHandleApiRequest()
        }
        return response.toOrchestratorApiDataResponse(QueueResultSuccess)
    }

    /**
     * Asks for at most one definition (top 1, skip 0) matching queue.id, with fields chosen by
     * buildSelectFields. The raw ApiResult is returned so each caller picks its own result tag.
     */
    private suspend fun fetchQueueDefinition(queue: QueueValue): ApiResult =
        withContext(Dispatchers.IO) {
            val filter = String.formatQuery("(Id eq %s)", queue.id)
            val response = pagingService.getQueueDefinitions(
                top = 1,
                skip = 0,
                select = buildSelectFields(),
                filter = filter,
                orderby = null,
            )
            response.performAndHandleApiRequest()
        }

    private suspend fun fetchQueueDetailsForAddOrEdit(
        queue: QueueValue,
        addOrEdit: Boolean
    ): OrchestratorApiDataResponse<QueueTriggerResponse> {

        val definitionsResult = fetchQueueDefinition(queue)
        if (!definitionsResult.isSuccess) {
            return definitionsResult.toOrchestratorApiDataResponse(addOrEdit.toAction())
        }

        val definition = (definitionsResult.data as QueueDefinitionsResponse?)?.value?.firstOrNull()
        // Without a definition or a schedule id there is no trigger to fetch. The response then
        // carries the definition, which may be null, and no trigger.
        if (definition == null || queue.processScheduleId == null) {
            return definitionsResult.toOrchestratorApiDataResponse(
                addOrEdit.toAction(),
                QueueTriggerResponse(queueDefinitionValue = definition),
            )
        }

        val triggerId = queue.processScheduleId
        return fetchTriggerForQueue(
            scheduleId = triggerId,
            definition = definition,
            addOrEdit = addOrEdit,
        )
    }

    /**
     * Looks up the queue by id through the processing status endpoint. The result is returned
     * whether or not it succeeded, and only a successful but empty answer changes the store.
     */
    private suspend fun fetchQueueItemForAddTrigger(queueId: Int?): ApiResult =
        withContext(Dispatchers.IO) {
            val filter = String.formatQuery("(Id eq %s)", queueId)

            val statusResponse = queuesDetailsService.getQueueProcessingStatus(
                filter = filter
            )
            val statusResult = statusResponse.performAndHandleApiRequest()

            // The queue no longer exists on the server; drop it from the local list.
            if (statusResult.isSuccess && (statusResult.data as QueuesResponse?)?.value.isNullOrEmpty()) {
                queuesListStorage.removeQueuesByDefinitionId(queueId)
            }

            return@withContext statusResult
        }

    private suspend fun fetchTriggerForQueue(
        scheduleId: Int?,
        definition: QueueDefinitionValue,
        addOrEdit: Boolean,
    ): OrchestratorApiDataResponse<QueueTriggerResponse> {
        val filter = String.formatQuery("(Id eq %s)", scheduleId)

        val triggerResult = withContext(Dispatchers.IO) {
            val response = scheduleService.getProcessSchedules(filter = filter)
            response.performAndHandleApiRequest()
        }

        if (!triggerResult.isSuccess) {
            return triggerResult.toOrchestratorApiDataResponse(addOrEdit.toAction())
        }

        val schedule = (triggerResult.data as SchedulesResponse?)?.value?.firstOrNull()
        // A missing schedule clears that schedule id from the store. A found one is stored against
        // the definition only on the edit path (addOrEdit true), so adding a queue never writes
        // the trigger.
        if (schedule == null) {
            queuesListStorage.clearSchedule(scheduleId)
        } else if (addOrEdit) {
            queuesListStorage.assignSchedule(definition.id, schedule)
        }

        return triggerResult.toOrchestratorApiDataResponse(
            addOrEdit.toAction(),
            QueueTriggerResponse(queueDefinitionValue = definition, triggerValue = schedule),
        )
    }

    /**
     * Deletes the definition with noDataIsFailure set to false, unlike the other requests here.
     * Store entries for the definition id are removed only after a successful delete. true is
     * passed as the data in both outcomes.
     */
    private suspend fun removeQueueDefinition(definitionId: Int): OrchestratorApiDataResponse<Boolean> =
        withContext(Dispatchers.IO) {
            val removeResult = queuesDetailsService.deleteQueueDefinition(queueDefinitionId = definitionId)
                .performAndHandleApiRequest(noDataIsFailure = false)

            if (removeResult.isSuccess) {
                queuesListStorage.removeQueuesByDefinitionId(definitionId)
            }
            removeResult.toOrchestratorApiDataResponse(QueueResultEmpty, true)
        }
}
