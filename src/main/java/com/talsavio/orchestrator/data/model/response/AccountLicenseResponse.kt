/*
 * Holds an optional account license object read from JSON.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountLicenseResponse(
    val accountLicense: AccountLicenseValue?
)
