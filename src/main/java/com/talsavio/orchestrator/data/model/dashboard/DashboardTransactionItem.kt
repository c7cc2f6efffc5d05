/*
 * A dashboard item that carries queue-processing data. setTransactionData replaces the response
 * and the inherited error resource together, and it is the only way to set the response from
 * outside.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse

class DashboardTransactionItem(dashBoardItemType: DashBoardItemType, title: String) : DashboardItem(dashBoardItemType, title) {

    var queueProcessingResponse: QueueProcessingResponse? = null
        private set

    fun setTransactionData(queueProcessingResponse: QueueProcessingResponse?, errorResId: Int?) {
        this.queueProcessingResponse = queueProcessingResponse
        this.errorResId = errorResId
    }
}
