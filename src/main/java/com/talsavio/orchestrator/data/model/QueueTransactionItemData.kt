/*
 * Describes one queue transaction as received in JSON; Moshi's code generator builds its adapter,
 * mapping each capitalized key to a property. Every property is nullable with no default, so a
 * missing or null key becomes null rather than failing, while Robot and ReviewerUser decode
 * through their own types' adapters.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.response.UserResponse

@JsonClass(generateAdapter = true)
data class QueueTransactionItemData(

    @Json(name = "Id")
    val id: Int?,
    @Json(name = "Key")
    val key: String?,
    @Json(name = "Status")
    val status: String?,
    @Json(name = "Priority")
    val priority: String?,
    @Json(name = "DueDate")
    val dueDate: String?,
    @Json(name = "DeferDate")
    val deferDate: String?,
    @Json(name = "StartProcessing")
    val startProcessingDate: String?,
    @Json(name = "EndProcessing")
    val endProcessingDate: String?,
    @Json(name = "Robot")
    val robot: RobotsValue?,
    @Json(name = "Reference")
    val reference: String?,
    @Json(name = "ReviewStatus")
    val reviewStatus: String?,
    @Json(name ="ReviewerUser")
    val reviewerUser: UserResponse?,
    @Json(name = "ProcessingExceptionType")
    val processingExceptionType: String?,
)
