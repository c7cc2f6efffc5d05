/*
 * Holds runtime count entries and returns the first entry whose type equals the given RobotType's
 * value; the result is null when the list is null or nothing matches.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.RuntimeCountValue
import com.talsavio.orchestrator.misc.jobs.RobotType

@JsonClass(generateAdapter = true)
data class RuntimeCountsResponse(
    @Json(name = "@odata.context")
    val odataContext: String?,
    val value: List<RuntimeCountValue>?
) {
    fun findRuntimeCountsForJobType(jobType: RobotType) =
        value?.find { it.type == jobType.value }
}
