/*
 * Login credentials: tenancy name, username or email address, and password, each nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationRequest(
  val tenancyName: String?,
  val usernameOrEmailAddress: String?,
  val password: String?,
)
