/*
 * Robot count for one robot type at a timestamp, with every field nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RobotStatModel(
    val robotType: Int?,
    val count: Int?,
    val timestamp: String?
)
