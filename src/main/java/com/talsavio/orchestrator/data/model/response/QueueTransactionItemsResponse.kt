/*
 * Wraps the list of queue transaction items taken from a JSON object's "value" key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.QueueTransactionItemData

@JsonClass(generateAdapter = true)
data class QueueTransactionItemsResponse(
    val value: List<QueueTransactionItemData>?
)
