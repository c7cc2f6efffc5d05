/*
 * Builds an authorization header value by passing a token and a "Bearer %s" pattern to
 * formatQuery.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.misc.extensions.formatQuery

private fun formatBearer(token: String): String = String.formatQuery("Bearer %s", token)

fun String.toBearerHeader(): String? = formatBearer(this)
