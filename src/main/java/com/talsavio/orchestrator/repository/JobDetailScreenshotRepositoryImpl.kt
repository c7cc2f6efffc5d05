/*
 * Downloads a job's screenshot bundle as a zip, streams it into the app cache while reporting
 * progress, extracts it into a cache folder, and returns that folder's path with its file names
 * ordered newest first. downloadScreenshot drives the flow: it stops the NotificationLifecycle
 * before the request and starts it again before each of its returns. In between it calls
 * saveScreenshotsToDisk, then decompressScreenshots, deletes the zip, and turns each failed stage
 * into a failure result. cancelAll deletes the same fixed-name extraction folder under cacheDir.
 */
package com.talsavio.orchestrator.repository

import android.content.Context
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult as ApiResponse
import com.talsavio.orchestrator.api.callback.isSuccess
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.createUnknownFailure
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.data.model.jobs.JobDetailScreenshotResponse
import com.talsavio.orchestrator.notification.NotificationLifecycle
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class JobDetailScreenshotRepositoryImpl(
    private val context: Context,
    private val jobService: JobsApi,
    private val apiCountingIdlingResource: NotificationLifecycle
) : JobScreenshotSource {

    /**
     * Deletion runs on the application scope, so this returns before anything is removed, and any
     * exception is swallowed, giving callers no signal of the outcome.
     */
    override fun cancelAll() {
        CoroutineScopes.apply {
            applicationScope.launch {
                try {
                    val cacheFolder = File(context.cacheDir, "ScreenCapture")
                    cacheFolder.deleteRecursively()
                } catch (exception: Exception) {
                    // Try our best to perform cleanup
                }
            }
        }
    }

    override suspend fun downloadScreenshot(
        jobIdentifier: String,
        onProgress: (Long) -> Unit
    ): ApiResult<JobDetailScreenshotResponse?> {
        // Every return below is preceded by start(); a new early return must call start() as well,
        // or the lifecycle stays stopped.
        apiCountingIdlingResource.stop()

        val rawResult = withContext(Dispatchers.IO) {
            jobService.downloadMedia(jobIdentifier).performAndHandleApiRequest()
        }

        if (!isSuccess(rawResult)) {
            val result = rawResult.toOrchestratorApiDataResponse<JobDetailScreenshotResponse?>(
                JobScreenshotSource.DefaultScreenshotSource
            )
            apiCountingIdlingResource.start()
            return result
        }

        // A successful response whose data is not a ResponseBody is reported as an unknown failure
        // rather than throwing.
        val body = rawResult.data as? ResponseBody ?: run {
            val result = createUnknownFailure<JobDetailScreenshotResponse?>(JobScreenshotSource.DefaultScreenshotSource)
            apiCountingIdlingResource.start()
            return result
        }

        var result: ApiResult<JobDetailScreenshotResponse?>? = null

        val zipFile = saveScreenshotsToDisk(body, onProgress)
        val decompressedScreenshotsFile = zipFile?.let { decompressScreenshots(it) }

        // The zip is deleted whether or not extraction succeeded, so only the extracted folder
        // outlives this call.
        zipFile?.delete()

        // Order matters: when the download fails, the extracted file is null too, so the zip check
        // must come first to report the right failure type.
        result = when {
            zipFile == null -> ApiResult.Failure(
                ApiResponse.Failure(
                    failureType = ApiCallback.FailureType.UNKNOWN_FAILURE,
                    failureMessage = "Failed to download screenshots"
                ),
                JobScreenshotSource.DefaultScreenshotSource
            )

            decompressedScreenshotsFile == null -> ApiResult.Failure(
                ApiResponse.Failure(
                    failureType = ApiCallback.FailureType.MALFORMED_DATA_FAILURE,
                    failureMessage = "Failed to extract zip file"
                ),
                JobScreenshotSource.DefaultScreenshotSource
            )

            else -> createSuccessResponseFromExtractedFiles(decompressedScreenshotsFile)
        }

        val response = result ?: createUnknownFailure(JobScreenshotSource.DefaultScreenshotSource)

        apiCountingIdlingResource.start()

        return response
    }

    @Suppress("NestedBlockDepth")
    suspend fun decompressScreenshots(zipFile: File) = withContext(Dispatchers.IO) {
        try {
            val extractedScreenshotsFolder = File(context.cacheDir, "ScreenCapture")
            // mkdir does not empty an existing folder, so files left from an earlier extraction
            // remain and are listed in the result.
            extractedScreenshotsFolder.mkdir()
            extractedScreenshotsFolder.deleteOnExit()

            ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
                var entry = zipIn.nextEntry
                while (isActive && entry != null) {
                    // For example, an entry named "../x.png" resolves to cacheDir/x.png, which
                    // lacks the "ScreenCapture/" prefix and is rejected; the appended separator
                    // also keeps a sibling such as "ScreenCaptureX" from passing.
                    val extractedFile = File(extractedScreenshotsFolder, entry.name)
                    // Reject entries whose path would leave the extraction folder
                    if (!extractedFile.canonicalPath.startsWith(extractedScreenshotsFolder.canonicalPath + File.separator)) {
                        throw SecurityException("Zip entry outside of target folder: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        extractedFile.mkdirs()
                    } else {
                        writeStream(extractedFile, zipIn)
                        // Entry times are kept because the result orders files by lastModified.
                        extractedFile.setLastModified(entry.time)
                    }
                    zipIn.closeEntry()
                    entry = zipIn.nextEntry
                }
            }

            extractedScreenshotsFolder

        } catch (e: Exception) {
            Logger2.logMessageAndReport(
                "JobDetailScreenshotRepository",
                "decompressScreenshots",
                "Error extracting zip file",
                e
            )
            null
        }
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly one
     * entry; the caller keeps ownership of zipIn and moves to the next entry.
     */
    private fun writeStream(
        file: File,
        zipIn: ZipInputStream
    ) {
        BufferedOutputStream(FileOutputStream(file)).use { bos ->
            val bytesIn = ByteArray(4096)
            var read: Int
            while (zipIn.read(bytesIn).also { read = it } != -1) {
                bos.write(bytesIn, 0, read)
            }
        }
    }

    /**
     * Streams the body into cacheDir/ScreenCapture.zip and passes the running byte total to the
     * callback after each chunk. With full 4096-byte reads, a 9000-byte body reports 4096, 8192,
     * then 9000. Returns null after logging on error, and the body is closed in every case.
     */
    suspend fun saveScreenshotsToDisk(body: ResponseBody, updateDownloadProgress: (Long) -> Unit) = withContext(Dispatchers.IO) {
        try {
            var progress = 0L
            val zipFile = File(context.cacheDir, "ScreenCapture.zip")
            body.byteStream().use { input ->
                zipFile.outputStream().use { output ->
                    val buffer = ByteArray(4096)
                    var bytes = 0

                    while (isActive && input.read(buffer).also { bytes = it } != -1) {
                        output.write(buffer, 0, bytes)
                        progress += bytes
                        updateDownloadProgress(progress)
                    }
                    output.flush()
                }
            }

            zipFile
        } catch (e: Exception) {
            Logger2.logMessageAndReport(
                "JobDetailScreenshotRepository",
                "saveScreenshotsToDisk",
                "Error saving screenshot zip file",
                e
            )
            null
        } finally {
            body.close()
        }
    }

    /**
     * Only regular files directly inside the folder are listed, so files in nested directories are
     * left out; a failed listing gives an empty name list.
     */
    private suspend fun createSuccessResponseFromExtractedFiles(
        decompressedScreenshotsFile: File
    ) = withContext(Dispatchers.IO) {
        val imageNames = decompressedScreenshotsFile
            .listFiles(FileOnlyFilter)
            .orEmpty()
            .sortedWith(FileNameTieBreakComparator(LastModifiedComparator()))
            .map { it.name }
        ApiResult.Success(
            JobDetailScreenshotResponse(
                decompressedScreenshotsFile.absolutePath,
                imageNames
            ),
            JobScreenshotSource.DefaultScreenshotSource
        )
    }

    private object FileOnlyFilter : FileFilter {
        override fun accept(pathname: File) = !pathname.isDirectory
    }

    /**
     * When the wrapped comparator ties, names are compared in reverse, so "a.png" and "b.png" with
     * equal times order as b.png, then a.png.
     */
    private class FileNameTieBreakComparator(
        private val comparator: Comparator<File>
    ) : Comparator<File> {
        override fun compare(a: File, b: File): Int {
            val result = comparator.compare(a, b)
            return if (result == 0) compareValues(b.name, a.name) else result
        }
    }

    private class LastModifiedComparator : Comparator<File> {
        /**
         * The arguments are swapped so that larger timestamps sort first, which puts the newest
         * files at the front.
         */
        override fun compare(a: File, b: File) = compareValues(b.lastModified(), a.lastModified())
    }

}
