package com.talsavio.orchestrator.data.model.tasks

import com.talsavio.orchestrator.data.model.response.TaskUserValue

/**
 * Task user with assignment state.
 */
data class TaskUserItem(
    val user: TaskUserValue,
    val isAssigned: Boolean
)
