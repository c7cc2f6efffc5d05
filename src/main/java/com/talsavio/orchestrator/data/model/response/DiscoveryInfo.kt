/*
 * Holds tenants and organization URLs read from snake_case JSON keys; either may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscoveryInfo(
    @Json(name = "tenants_url")
    val tenantsUrl: String?,
    @Json(name = "organization_url")
    val organizationUrl: String?
)
