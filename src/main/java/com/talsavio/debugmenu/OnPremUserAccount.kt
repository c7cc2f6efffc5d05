/*
 * Holds a tenant, username and password; any of them may be null.
 */
package com.talsavio.debugmenu

data class OnPremUserAccount(
  val tenant: String?,
  val username: String?,
  val password: String?
)
