/*
 * Carries a job list from "value" and a total from "@odata.count"; either may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.JobsValue

@JsonClass(generateAdapter = true)
class JobsResponse(
   @Json(name = "@odata.count")
   val count: Int?,
   val value: List<JobsValue>?
)
