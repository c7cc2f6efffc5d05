/*
 * Holds one trigger record whose six nullable properties map to the PascalCase keys named by
 * @Json. As a data class, it compares by those values.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TriggerValue(
    @param:Json(name = "JobId") val jobId: Int?,

    @param:Json(name = "TriggerType") val triggerType: String?,

    @param:Json(name = "Status") val status: String?,

    @param:Json(name = "ItemId") val itemId: Int?,

    @param:Json(name = "TriggerMessage") val triggerMessage: String?,

    @param:Json(name = "Id") val id: Int?)
