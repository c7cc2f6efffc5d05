/*
 * Carries a hub notification's payload: job and schedule ids, names, message text, an error code
 * and a type, each nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketNotificationNotificationData(
    val externalJobId: Int?,
    val scheduleId: Int?,
    val scheduleName: String?,
    val releaseName: String?,
    val customMessage: String?,
    val reportingTime: String?,
    val message: String?,
    val messageErrorCode: Int?,
    val type: String?,
)
