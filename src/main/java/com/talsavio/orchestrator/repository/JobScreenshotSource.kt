package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.jobs.JobDetailScreenshotResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

/**
 * Source of job screenshots.
 */
interface JobScreenshotSource {
    /**
     * Downloads the screenshot for a job.
     *
     * @param jobIdentifier Identifier of the job whose screenshot is requested.
     * @param onProgress Callback invoked with download progress.
     */
    suspend fun downloadScreenshot(jobIdentifier: String, onProgress: (Long) -> Unit): ApiResult<JobDetailScreenshotResponse?>

    fun cancelAll()

    /**
     * Singleton ApiType used as a tag for this source. It declares no members of its own.
     */
    object DefaultScreenshotSource : ApiType()
}
