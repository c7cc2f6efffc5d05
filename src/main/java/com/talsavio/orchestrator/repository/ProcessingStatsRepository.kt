/*
 * Declares suspend calls for job, queue-processing, session and alert statistics, each wrapped in
 * ApiResult, plus a LiveData of strings; the nested ApiType objects label these request kinds.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.data.model.response.JobStat
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse

interface ProcessingStatsRepository {
    suspend fun getJobStats(): ApiResult<JobStat>

    suspend fun getQueueProcessing(): ApiResult<QueueProcessingResponse>

    suspend fun getStatsList(): ApiResult<List<StatModel>>

    suspend fun getSessionStats(): ApiResult<List<StatModel>>

    suspend fun getAlerts(): ApiResult<AlertsResponse>

    /**
     * Not suspend and not wrapped in ApiResult: it returns an observable stream rather than a
     * single result.
     */
    fun getStatsLiveData(): LiveData<String>

    object CurrentJobStats : ApiType()
    object QueueProcessing : ApiType()
    object JobStats : ApiType()
    object SessionStats : ApiType()
    object Alerts : ApiType()
}
