/*
 * Holds one queue processing report record parsed from or written to JSON, with Moshi mapping each
 * PascalCase JSON key to the matching property named in its @Json annotation.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds the adapter for this class at compile time. Every property except
 * id defaults to null, so code that constructs a record must still pass an id, even if it is null.
 * All properties are var and can be changed after parsing. The per-category processing times are
 * Float, while ProcessingTime is kept as a String.
 */
@JsonClass(generateAdapter = true)
data class QueueProcessingRecord (
    @Json(name = "ApplicationExceptionsProcessingTime")
    var applicationExceptionsProcessingTime: Float? = null,

    @Json(name = "BusinessExceptionsProcessingTime")
    var businessExceptionsProcessingTime: Float? = null,

    @Json(name = "Id")
    var id: Long?,

    @Json(name = "NumberOfApplicationExceptions")
    var numberOfApplicationExceptions: Int? = null,

    @Json(name = "NumberOfBusinessExceptions")
    var numberOfBusinessExceptions: Int? = null,

    @Json(name = "NumberOfInProgressTransactions")
    var numberOfInProgressTransactions: Int? = null,

    @Json(name = "NumberOfRemainingTransactions")
    var numberOfRemainingTransactions: Int? = null,

    @Json(name = "NumberOfRetriedItems")
    var numberOfRetriedItems: Int? = null,

    @Json(name = "NumberOfSuccessfulTransactions")
    var numberOfSuccessfulTransactions: Int? = null,

    @Json(name = "ProcessingTime")
    var processingTime: String? = null,

    @Json(name = "QueueDefinitionId")
    var queueDefinitionId: Int? = null,

    @Json(name = "ReportType")
    var reportType: String? = null,

    @Json(name = "SuccessfulTransactionsProcessingTime")
    var successfulTransactionsProcessingTime: Float? = null,

    @Json(name = "TenantId")
    var tenantId: Int? = null,

    @Json(name = "TotalNumberOfTransactions")
    var totalNumberOfTransactions: Int? = null
)
