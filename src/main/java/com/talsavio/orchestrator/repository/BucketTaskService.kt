/*
 * Declares the suspending calls for a task's activities and statistics and for getting, uploading
 * and deleting bucket files, each returning an ApiResult. The nested objects are ApiType state
 * markers, and every bucket call takes a bucket id, an optional folder path and an optional
 * organization unit id.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.BucketUriValue
import com.talsavio.orchestrator.data.model.response.TaskActivitiesResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import java.io.File

interface BucketTaskService {

    object LoadingState : ApiType()
    object CancelledState : ApiType()
    object FailureState : ApiType()
    object SuccessState : ApiType()
    object ProgressState : ApiType()

    val baseUrl: String
    suspend fun getTaskActivities(organizationUnitId: Int?, taskId: Int?): ApiResult<TaskActivitiesResponse>
    suspend fun getTaskStatistics(organizationUnitId: Int?, taskId: Int?): ApiResult<TaskFormData>
    suspend fun getBucketUri(bucketId: Int, folderPath: String?, orgUnitId: Int?, fileUri: String): ApiResult<BucketUriValue>
    /**
     * Takes the File to send together with a progress callback that receives two Long values;
     * success carries no payload, as ApiResult<Unit>.
     */
    suspend fun uploadBucketFile(
        bucketId: Int,
        folderPath: String?,
        orgUnitId: Int?,
        bucketUri: String?,
        bucketKey: String,
        contentType: String?,
        currentFile: File,
        onProgressUpdate: (Long, Long) -> Unit
    ): ApiResult<Unit>

    suspend fun deleteBucketFile(bucketId: Int, folderPath: String?, orgUnitId: Int?, fullUri: String): ApiResult<Unit>
    companion object
}
