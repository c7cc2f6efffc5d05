/*
 * A page of alerts, with the total under "@odata.count" and the items under "value".
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.AlertsValue

@JsonClass(generateAdapter = true)
data class AlertsResponse(
    @Json(name = "@odata.count")
    val count: Int?,
    val value: List<AlertsValue>?
)
