package com.talsavio.orchestrator.data.model

import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.misc.TimeInterval

/**
 * Class that holds data for the charts.
 *
 * @param queueProcessingResponse Contains the processing results.
 * @param timeInterval The time interval of the data
 * @param hasPermission Informs if there is permission to retrieve information for the chart
 */
data class QueueTransactionsChartData(
	val queueProcessingResponse: QueueProcessingResponse?,
	val timeInterval: TimeInterval,
	val hasPermission: Boolean? = null
)
