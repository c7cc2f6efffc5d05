/*
 * Pairs a task with its user type; the triggers screen uses both to open the task form.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

data class TaskUserInfo (val taskUserType: TaskUserType, val taskValue: TaskValue)
