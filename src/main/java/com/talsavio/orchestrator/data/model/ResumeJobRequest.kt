/*
 * Holds a single nullable jobKey string, read and written by ResumeJobRequestJsonAdapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeJobRequest(
  val jobKey: String?
)
