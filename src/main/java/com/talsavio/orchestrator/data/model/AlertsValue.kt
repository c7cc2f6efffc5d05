/*
 * Holds one alert record as read from JSON, with each property mapped from a PascalCase key.
 * Absent or null keys give null rather than an error.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All eight properties are String?, Id and CreationTime included, so no time or number parsing
 * happens here.
 */
@JsonClass(generateAdapter = true)
data class AlertsValue(

    @Json(name = "NotificationName") val notificationName: String?,

    @Json(name = "Data") val data: String?,

    @Json(name = "Component") val component: String?,

    @Json(name = "Severity") val severity: String?,

    @Json(name = "CreationTime") val creationTime: String?,

    @Json(name = "State") val state: String?,

    @Json(name = "UserNotificationId") val userNotificationId: String?,

    @Json(name = "Id") val id: String?,

    )
