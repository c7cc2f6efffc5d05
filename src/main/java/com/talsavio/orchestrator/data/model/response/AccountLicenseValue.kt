/*
 * Account license fields from JSON. Each is a nullable string defaulting to null, so any subset of
 * the keys may be absent.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountLicenseValue(
    @param:Json(name = "accountId")
    val accountId: String? = null,
    @param:Json(name = "accountType")
    val accountType: String? = null,
    @param:Json(name = "licenseCode")
    val licenseCode: String? = null,
    @param:Json(name = "subscriptionCode")
    val subscriptionCode: String? = null
)
