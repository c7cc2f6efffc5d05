/*
 * Holds one page of bucket items plus a context string and a count, all of them optional.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BucketsResponse(
    @Json(name = "@odata.context") val odataContext: String?,
    @Json(name = "@odata.count") val count: Int?,
    @Json(name = "value") val value: List<BucketValue>?
)
