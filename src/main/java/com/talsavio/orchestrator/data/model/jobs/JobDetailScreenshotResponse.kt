/*
 * Screenshot listing: one directory and the file names returned with it.
 */
package com.talsavio.orchestrator.data.model.jobs

data class JobDetailScreenshotResponse(
    val directory: String,
    val filenames: List<String>
)
