/*
 * Holds the required list of credential values read from a JSON response.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CredentialsResponse(
    val value: List<CredentialValue>
)
