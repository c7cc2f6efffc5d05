/*
 * Models the outcome of the assign-user flow: a chosen user for a task, or a cleared state.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue

sealed class TaskUsersState {
    class UserAssigned(val taskValue: TaskValue, val assignedTaskUser: TaskUserValue) : TaskUsersState()
    object Reset : TaskUsersState()
}
