/*
 * Enumerates nine status values: settled states, in-progress transitions, deletion and an error
 * state.
 */
package com.talsavio.orchestrator.misc

enum class ServiceStatus {
    ENABLED,
    IN_PROGRESS,
    ENABLE_STATUS_IN_PROGRESS,
    DISABLE_STATUS_IN_PROGRESS,
    DISABLED,
    DELETION_IN_PROGRESS,
    DELETED_SERVICE,
    ERROR_SERVICE,
    UPDATE_IN_PROGRESS
}
