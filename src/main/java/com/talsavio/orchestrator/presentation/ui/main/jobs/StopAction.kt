/*
 * Lists the two ways to end a job: STOP_JOB and KILL_JOB.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

enum class StopAction {
    STOP_JOB,
    KILL_JOB
}
