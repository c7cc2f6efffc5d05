/*
 * Holds one hub notification: an optional tenant id, notification name and payload, each nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketHubNotification(
    val tenantId: Int?,
    val notificationName: String?,
    val data: WebSocketNotificationNotificationData?,
)
