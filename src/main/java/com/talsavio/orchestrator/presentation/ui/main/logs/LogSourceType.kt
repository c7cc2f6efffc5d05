/*
 * Names the kind of entity a log list is scoped to.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs

enum class LogSourceType {
    MACHINE, ROBOT, JOB
}
