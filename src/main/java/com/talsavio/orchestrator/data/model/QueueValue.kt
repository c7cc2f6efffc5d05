/*
 * Holds one queue record read from JSON through Moshi, with per-queue counts of items and
 * transactions, processing times and queue-definition settings. Every property is nullable and
 * defaults to null, so a key absent from the JSON leaves its property null instead of failing the
 * parse.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueueValue(

    @Json(name = "ApplicationExceptionsNo")
    val applicationExceptionsNo: Int? = null,

    @Json(name = "ApplicationExceptionsProcessingTime")
    val applicationExceptionsProcessingTime: Double? = null,

    @Json(name = "BusinessExceptionsNo")
    val businessExceptionsNo: Int? = null,

    @Json(name = "BusinessExceptionsProcessingTime")
    val businessExceptionsProcessingTime: Double? = null,

    @Json(name = "Id")
    val id: Int? = null,

    @Json(name = "ItemsInProgress")
    val itemsInProgress: Int? = null,

    @Json(name = "ItemsToProcess")
    val itemsToProcess: Int? = null,

    @Json(name = "LastProcessed")
    val lastProcessed: String? = null,

    @Json(name = "ProcessingMeanTime")
    val processingMeanTime: Double? = null,

    @Json(name = "QueueDefinitionAcceptAutomaticallyRetry")
    val queueDefinitionAcceptAutomaticallyRetry: Boolean? = null,

    @Json(name = "QueueDefinitionDescription")
    val queueDefinitionDescription: String? = null,

    @Json(name = "QueueDefinitionEnforceUniqueReference")
    val queueDefinitionEnforceUniqueReference: Boolean? = null,

    @Json(name = "QueueDefinitionId")
    val queueDefinitionId: Int? = null,

    @Json(name = "QueueDefinitionMaxNumberOfRetries")
    val queueDefinitionMaxNumberOfRetries: Int? = null,

    @Json(name = "QueueDefinitionName")
    val queueDefinitionName: String? = null,

    @Json(name = "SuccessfulTransactionsNo")
    val successfulTransactionsNo: Int? = null,

    @Json(name = "SuccessfulTransactionsProcessingTime")
    val successfulTransactionsProcessingTime: Double? = null,

    @Json(name = "TotalNumberOfTransactions")
    val totalNumberOfTransactions: Int? = null,

    @Json(name = "ReleaseName")
    var releaseName: String? = null,

    @Json(name = "ProcessScheduleId")
    var processScheduleId: Int? = null,

    @Transient
    var slaInMinutes: Int? = 0

)
