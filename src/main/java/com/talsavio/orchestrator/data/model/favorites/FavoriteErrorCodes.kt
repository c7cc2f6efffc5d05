/*
 * Distinct integer constants 0 to 6, grouped as process and robot, execution target, and machine
 * or session cases.
 */
package com.talsavio.orchestrator.data.model.favorites

object FavoriteErrorCodes {

    const val PROCESS_DELETED = 0
    const val PROCESS_CHANGED = 1
    const val ROBOTS_DELETED = 2

    const val EXECUTION_TARGET_CHANGED = 3

    const val MACHINE_SESSION_DELETED = 4
    const val MACHINE_SESSION_MIGRATED = 5
    const val MACHINE_DELETED = 6

}
