package com.talsavio.orchestrator.data.model.tasks

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so absent JSON keys decode as null.
 */
@JsonClass(generateAdapter = true)
/**
 * Task submission payload: data, metadata, state and saved flag.
 */
data class TaskSubmissionData(
	val data: Map<String, Any>?,
	val metadata: Map<String, Any>?,
	val state: String?,
	val saved: Boolean?
)
