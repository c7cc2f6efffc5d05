/*
 * Holds one transaction card's queue-processing response and an optional error string resource id,
 * both null by default.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse

data class DashboardTransactionItemData(
    var errorResId: Int? = null,
    val queueProcessingResponse: QueueProcessingResponse? = null
)
