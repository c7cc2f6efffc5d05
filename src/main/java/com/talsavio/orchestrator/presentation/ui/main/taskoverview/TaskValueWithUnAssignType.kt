/*
 * Pairs a task value with its ownership, held in the field named usAssignTaskType.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership

data class TaskValueWithUnAssignType(
    val taskValue: TaskValue,
    val usAssignTaskType: TaskOwnership
)
