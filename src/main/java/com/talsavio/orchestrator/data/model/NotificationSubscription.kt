/*
 * Carries four nullable on/off flags for queue, robot, job and schedule notifications, mapped to
 * capitalized JSON keys.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationSubscription(
    @Json(name = "Queues") val queues: Boolean?,
    @Json(name = "Robots") val robots: Boolean?,
    @Json(name = "Jobs") val jobs: Boolean?,
    @Json(name = "Schedules") val schedules: Boolean?
)
