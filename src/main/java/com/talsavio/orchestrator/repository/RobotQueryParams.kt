/*
 * Groups robot query filters; robotIds and currentUser are required, while runtime type, machine,
 * process and session IDs may be null.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.realm.models.UserIdentifier

internal class RobotQueryParams(val runtimeType: String?,
                                val machineId: Int?,
                                val robotIds: List<Int>,
                                val processId: Int?,
                                val machineSessionId: Int?,
                                val currentUser: UserIdentifier)
