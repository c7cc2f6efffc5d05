/*
 * Event carrying task counts together with the user type they were fetched for.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

data class UpdateTaskCountsEvent(
    val taskCounts: TaskCounts,
    val taskUserType: TaskUserType
)
