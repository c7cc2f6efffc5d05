/*
 * Wraps a JSON reply whose value key holds a list of MachineLicenseRuntimeValue entries, or null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue

@JsonClass(generateAdapter = true)
data class MachineLicenseRuntimeResponse(
    val value: List<MachineLicenseRuntimeValue>?,
)
