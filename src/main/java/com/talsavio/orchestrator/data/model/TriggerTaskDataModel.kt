/*
 * Pairs a TaskValue with an Int triggerId, both non-null and read-only.
 */
package com.talsavio.orchestrator.data.model

import com.talsavio.orchestrator.data.model.response.TaskValue

data class TriggerTaskDataModel(
        val taskValue: TaskValue,
        val triggerId: Int
)
