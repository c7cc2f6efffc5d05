/*
 * Wraps the list of task assignment errors that arrives under the required "value" key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskAssignmentResponse(
    val value: List<TaskAssignmentError>,
)
