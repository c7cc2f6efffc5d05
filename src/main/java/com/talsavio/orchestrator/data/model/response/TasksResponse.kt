/*
 * Holds a task list response, with the @odata.context and @odata.count keys and the value array
 * mapped to nullable properties.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TasksResponse(
    @param:Json(name = "@odata.context") val odataContext: String?,
    @param:Json(name = "@odata.count") val count: Int?,
    @param:Json(name = "value") val value: List<TaskValue>?
)
