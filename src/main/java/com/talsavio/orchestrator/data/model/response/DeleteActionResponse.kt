/*
 * Holds the list of results from a delete action; entries may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteActionResponse(
    val value: List<DeleteActionValue?>
)
