/*
 * Lists eight job actions covering starts, restarts, favorite jobs and schedules.
 */
package com.talsavio.orchestrator.misc.jobs

enum class JobOperation {
    START_JOB,
    START_JOB_WITH_PROCESS,
    RESTART_JOB,
    START_JOB_WITH_FAV_PROCESS,
    ADD_FAVORITE_JOB,
    EDIT_FAVORITE_JOB,
    START_SCHEDULE,
    EDIT_SCHEDULE
}
