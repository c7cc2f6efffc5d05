/*
 * Holds one service instance's type, status and URI, all nullable.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInstance(
    val serviceType: String?,
    val status: String?,
    val uri: String?
)
