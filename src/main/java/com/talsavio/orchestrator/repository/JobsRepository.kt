/*
 * Declares the favorite-jobs store: local reads and edits by id or list position, and suspend
 * fetches of releases, jobs and machines that each return an ApiResult.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.realm.models.FavoriteJobModel

interface JobsRepository {

    fun getAllJobs(): List<FavoriteJobModel>

    fun getJobsByIds(ids: List<Int>): List<FavoriteJobModel>

    fun updateJob(jobName: String, job: FavoriteJobModel)

    fun containsJob(job: FavoriteJobModel): Boolean

    suspend fun fetchRelease(job: FavoriteJobModel): ApiResult<CheckFavoriteJobData>

    suspend fun fetchJobs(): ApiResult<JobsResponse>

    suspend fun fetchMachine(job: FavoriteJobModel): ApiResult<MachineValue>

    fun refreshJob(job: FavoriteJobModel): FavoriteJobModel?

    fun deleteJob(job: FavoriteJobModel)

    fun removeJob(job: FavoriteJobModel)

    fun moveJob(fromPosition: Int, toPosition: Int)

    fun getJobAt(newPosition: Int): FavoriteJobModel

    fun replaceJobAt(newPosition: Int, job: FavoriteJobModel)

    fun insertJob(job: FavoriteJobModel, index: Int)

    fun hasJobs(): Boolean

    /**
     * One ApiType object exists for each of the three fetches, so a result can be told apart from
     * the others.
     */
    object ReleaseApiType : ApiType()
    object JobsApiType : ApiType()
    object MachineApiType : ApiType()
}
