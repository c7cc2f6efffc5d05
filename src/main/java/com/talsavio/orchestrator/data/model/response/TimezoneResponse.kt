package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.TimezoneValue

/**
 * Represents the root of the JSON response from the Timezone API.
 */
@JsonClass(generateAdapter = true)
class TimezoneResponse(

    @param:Json(name = "@odata.context") val odataContext: String?,

    @param:Json(name = "Items") val value: List<TimezoneValue>?)
