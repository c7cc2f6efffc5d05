/*
 * Lists the one-off events a task form can emit: lifecycle signals are singleton objects, while
 * file transfer outcomes are data classes that carry filenames, a download url and headers, or
 * upload byte counts.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

sealed class FormEvent {
    object Pending : FormEvent()
    object Idle : FormEvent()
    object Closed : FormEvent()
    object Cleared : FormEvent()

    data class DeleteFileSuccessful(val originalFilename: String) : FormEvent()
    /**
     * mimeType and shouldDeleteFileOnFormClose are optional and default to null and false.
     */
    data class DownloadFile(
        val originalFilename: String,
        val url: String,
        val headers: Map<String, String>,
        val mimeType: String? = null,
        val shouldDeleteFileOnFormClose: Boolean = false
    ) : FormEvent()
    object Reset : FormEvent()
    object Reloaded : FormEvent()
    object Failed : FormEvent()
    object Opened : FormEvent()
    data class UploadFileFailed(val filename: String, val originalFilename: String, val wasAccessDenied: Boolean) : FormEvent()
    /**
     * The two values are raw counts, so 512 loaded of 2048 total is 25%.
     */
    data class UploadFileProgress(val filename: String, val loadedBytes: Long, val totalBytes: Long) : FormEvent()
    data class UploadFileSuccessful(val filename: String, val originalFilename: String) : FormEvent()
}
