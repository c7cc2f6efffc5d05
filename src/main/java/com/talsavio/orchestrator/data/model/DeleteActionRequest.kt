/*
 * Carries a required list of task ids whose entries may be null.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteActionRequest(
    val taskIds: List<Int?>
)
