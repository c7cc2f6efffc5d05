/*
 * Body for sharing feedback: message, metadata and locale are required, email optional.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareFeedbackRequest(
    val message: String,
    val email: String?,
    val metadata: ShareFeedbackMetadata,
    val localeCode: String
)
