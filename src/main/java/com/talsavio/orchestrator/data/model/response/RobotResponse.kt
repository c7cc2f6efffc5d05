/*
 * Holds the "value" array of robot entries, which may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.RobotsValue

@JsonClass(generateAdapter = true)
data class RobotResponse(
    val value: List<RobotsValue>?
)
