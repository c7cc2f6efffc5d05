/*
 * Supplies dashboard statistics by calling monitoring endpoints on the IO dispatcher and
 * converting each raw ApiResult into the orchestrator response type, tagged with a
 * ProcessingStatsRepository key. Job counts take one request per status, made one after another,
 * and are merged into a single JobStat only if every request succeeded. Live updates come from the
 * websocket manager's last notification rather than from any request.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.core.Logger
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.data.model.response.JobStat
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.websocket.WebsocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DashboardRepositoryImpl(
    private val dashboardStatService: MonitoringApi,
    private val websocketManager: WebsocketManager,
    private val orchestratorSupportFeatureManager: FeatureSet2,
) : ProcessingStatsRepository {

    override suspend fun getQueueProcessing(): OrchestratorApiDataResponse<QueueProcessingResponse> {
        val queueProcessingApiResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(dashboardStatService.getQueueProcessingRecords())
        }
        return queueProcessingApiResult.toOrchestratorApiDataResponse(
            ProcessingStatsRepository.QueueProcessing
        )
    }

    override suspend fun getJobStats(): OrchestratorApiDataResponse<JobStat> {
        // Suspended and resumed counts are only requested when the server supports them
        val statusesToGet = when {
            // The exhaustive when in toStateCode shows JobStatus has exactly four entries, so this
            // makes either four requests or two.
            orchestratorSupportFeatureManager.isAllJobStatusesEnabled() -> JobStatus.values()
            else -> arrayOf(JobStatus.RUNNING, JobStatus.PENDING)
        }

        // associate runs each suspending fetch in turn and keeps insertion order, so the map
        // follows statusesToGet; statuses not requested are simply absent keys.
        val jobStats: Map<JobStatus, ApiResult> = statusesToGet.associate {
            it to replaceEmptyCount(fetchJobStat(it))
        }

        return buildJobStats(jobStats)
    }

    override suspend fun getStatsList(): OrchestratorApiDataResponse<List<StatModel>> {
        val statsListApiResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(dashboardStatService.getJobsStats())
        }
        return statsListApiResult.toOrchestratorApiDataResponse(
            ProcessingStatsRepository.JobStats
        )
    }

    /**
     * No request is made here; callers observe the same LiveData instance the websocket manager
     * updates.
     */
    override fun getStatsLiveData(): LiveData<String> = websocketManager.lastNotification
    override suspend fun getSessionStats(): OrchestratorApiDataResponse<List<StatModel>> {
        val statsListApiResultAlt = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(dashboardStatService.getSessionsStats())
        }
        return statsListApiResultAlt.toOrchestratorApiDataResponse(
            ProcessingStatsRepository.SessionStats
        )
    }

    override suspend fun getAlerts(): OrchestratorApiDataResponse<AlertsResponse> {
        // At most three alerts are requested, sorted newest first by the order argument.
        val top = 3

        val yesterdayFilterString = DateTimeUtils.formatIntervalStart("LAST_DAY")
        // Only alerts created after the start of the last-day interval with severity 3 or higher
        // match; the interval start is inserted unquoted into the OData-style filter.
        val filter = "((CreationTime gt $yesterdayFilterString) and (Severity ge '3'))"

        val alertsApiResult = withContext(Dispatchers.IO) {
            performAndHandleApiRequest(
                dashboardStatService.getAlerts(filter, top, "CreationTime desc")
            )
        }
        return alertsApiResult.toOrchestratorApiDataResponse(
            ProcessingStatsRepository.Alerts
        )
    }

    private suspend fun fetchJobStat(status: JobStatus): ApiResult {
        return withContext(Dispatchers.IO) {
            Logger.info(this::class.java.simpleName, "Fetching $status")

            // For example, PENDING becomes ((State eq '0')), and SUSPENDED becomes ((State eq
            // '7')).
            val stateFilter = "((State eq '${status.toStateCode()}'))"
            performAndHandleApiRequest(
                dashboardStatService.getJobs(1, null, stateFilter, "CreationTime desc")
            )
        }
    }

    /**
     * The when has no else branch, so adding a JobStatus entry fails compilation until it gets a
     * state code here.
     */
    private fun JobStatus.toStateCode(): String = when (this) {
        JobStatus.RUNNING -> "1"
        JobStatus.PENDING -> "0"
        JobStatus.SUSPENDED -> "7"
        JobStatus.RESUMED -> "8"
    }

    // A successful response without a count is treated as a failure
    private fun replaceEmptyCount(result: ApiResult) = when {
        // A Success whose data is null or whose count is null both become NO_DATA_FAILURE, so
        // buildJobStats never sees a successful result without a number.
        result is ApiResult.Success<*> && (result.data as JobsResponse?)?.count == null -> {
            ApiResult.Failure(failureType = FailureType.NO_DATA_FAILURE)
        }
        else -> result
    }

    private fun buildJobStats(
        jobStats: Map<JobStatus, ApiResult>
    ): OrchestratorApiDataResponse<JobStat> {
        // Check if any of the values are Failures or Errors
        val failureOrErrorEntry = jobStats.firstNotNullOfOrNull {
            when (it.value) {
                is ApiResult.Failure, is ApiResult.ErrorResult -> it.value
                else -> null
            }
        }
        if (failureOrErrorEntry != null) {
            return failureOrErrorEntry.toOrchestratorApiDataResponse(
                ProcessingStatsRepository.CurrentJobStats
            )
        }

        // No failures or errors, so all are successful
        return OrchestratorApiDataResponse.Success(
            JobStat(
                jobStats[JobStatus.RUNNING].extractCount() ?: 0,
                jobStats[JobStatus.PENDING].extractCount() ?: 0,
                jobStats[JobStatus.SUSPENDED].extractCount(),
                jobStats[JobStatus.RESUMED].extractCount(),
            ),
            ProcessingStatsRepository.CurrentJobStats
        )
    }

    /**
     * A null receiver, meaning the status was never requested, yields null, which is why suspended
     * and resumed stay null when the feature is off while running and pending fall back to 0.
     */
    private fun ApiResult?.extractCount(): Int? {
        return (this?.data as JobsResponse?)?.count
    }
}
