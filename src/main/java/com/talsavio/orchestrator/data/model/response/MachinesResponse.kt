/*
 * Decodes a JSON reply that holds only a value list of MachineValue items, with no count field.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.MachineValue

@JsonClass(generateAdapter = true)
data class MachinesResponse(
    val value: List<MachineValue>?,
)
