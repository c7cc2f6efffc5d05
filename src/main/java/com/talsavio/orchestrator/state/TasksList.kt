/*
 * Wraps a mutable ArrayList of tasks, empty by default, so a whole list can travel as one emitted
 * value.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.TaskValue

data class TasksList(val values: ArrayList<TaskValue> = ArrayList())
