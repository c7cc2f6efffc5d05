/*
 * Wraps a robot's numeric id, read from and written to JSON under the key Id.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RobotId(@Json(name = "Id") val id: Long)
