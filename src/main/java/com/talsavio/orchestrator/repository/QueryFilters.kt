/*
 * Builds OData filter strings that select responsive robots with Available status in a given
 * session. One variant also requires a matching runtime type. Both fill format placeholders
 * through formatQuery.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.misc.extensions.formatQuery

private const val COMPOUND_QUERY =
    "SessionId eq %d and IsUnresponsive eq false and Status eq 'Available' and RuntimeType eq '%s'"
private const val TARGET_QUERY = "IsUnresponsive eq false and Status eq 'Available' and SessionId eq %d"

/**
 * sessionId fills the %d placeholder and runtimeType fills the %s placeholder, in that order.
 */
fun buildSessionRobotFilter(sessionId: Int?, runtimeType : String?): String = String.formatQuery(COMPOUND_QUERY, sessionId, runtimeType)

fun buildAvailableSessionFilter(sessionId: Int?): String = String.formatQuery(
    TARGET_QUERY,
    sessionId
)
