/*
 * Declares suspending remote calls for job details, releases, job status changes, starting and
 * deleting jobs, and runtime counts. Every call returns a nullable ApiResult. The nested ApiType
 * singletons label the possible job result kinds.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.StartJobRequestInfo
import com.talsavio.orchestrator.data.model.response.RuntimeCountsResponse
import com.talsavio.realm.models.FavoriteJobModel

interface JobsRemoteDataSource {
    object JobResultSuccess : ApiType()
    object JobResultError : ApiType()
    object JobResultLoading : ApiType()
    object JobResultCancelled : ApiType()
    object JobResultEmpty : ApiType()
    object JobResultTimeout : ApiType()

    /**
     * Callers must handle both a null return and the outcome wrapped inside a non-null ApiResult.
     */
    suspend fun getJobDetails(job: JobsValue): ApiResult<JobInfo>?

    suspend fun getReleaseById(triggerId: Int): ApiResult<ReleaseValue>?

    suspend fun updateJobStatus(
        jobId: String,
        status: String
    ): ApiResult<Unit>?

    suspend fun startJob(
        info: StartJobRequestInfo
    ): ApiResult<Unit>?

    suspend fun deleteJob(job: JobsValue): ApiResult<Unit>?

    suspend fun getJobById(favoriteJob: FavoriteJobModel): ApiResult<JobInfo>?

    suspend fun getRuntimeCounts(): ApiResult<RuntimeCountsResponse>?
}
