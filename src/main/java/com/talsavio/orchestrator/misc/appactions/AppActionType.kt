package com.talsavio.orchestrator.misc.appactions

/**
 * Enum for storing app actions.
 */
enum class AppActionType {
    OPEN_START_JOB,
    OPEN_QUICK_ACTIONS,
    OPEN_JOBS_LIST
}
