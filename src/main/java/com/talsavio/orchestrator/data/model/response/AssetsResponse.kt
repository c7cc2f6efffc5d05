/*
 * A page of assets with a total under "@odata.count". It is a plain class, so it lacks data-class
 * equality and copy.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.AssetValue

@JsonClass(generateAdapter = true)
class AssetsResponse(
    @Json(name = "@odata.count")
    val count: Int?,
    val value: List<AssetValue>?
)
