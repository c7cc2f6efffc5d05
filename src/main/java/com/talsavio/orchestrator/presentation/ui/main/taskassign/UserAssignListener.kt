/*
 * Callback that receives the task and the user chosen to be assigned to it.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue

interface UserAssignListener {
    fun onUserAssigned(taskValue: TaskValue, assignedUser: TaskUserValue)
}
