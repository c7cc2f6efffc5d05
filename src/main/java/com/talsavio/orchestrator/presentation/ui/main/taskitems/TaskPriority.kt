/*
 * Maps task priority labels to one of four levels and gives each level its title and description
 * string resources. fromLabel turns stored label text into a level, and both getters pick
 * resources with exhaustive when blocks.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems

import com.talsavio.orchestrator.R

enum class TaskPriority(val label: String) {
    CRITICAL(label = "Critical"),
    HIGH(label = "High"),
    MEDIUM(label = "Medium"),
    LOW(label = "Low");

    companion object TaskPriorityFactory {
        /**
         * Matches labels exactly and case-sensitively, and any text that matches no label yields
         * LOW, so "high" gives LOW rather than HIGH.
         */
        fun fromLabel(priority: String): TaskPriority {
            for (p in TaskPriority.values()) {
                if (p.label == priority)
                    return p
            }
            return LOW
        }
    }

    fun getTitleResId(): Int {
        return when (this) {
            CRITICAL -> R.string.task_critical_priority
            HIGH -> R.string.task_high_priority
            MEDIUM -> R.string.task_medium_priority
            LOW -> R.string.task_low_priority
        }
    }

    fun getDescriptionResId(): Int {
        return when (this) {
            CRITICAL -> R.string.task_critical_priority_description
            HIGH -> R.string.task_high_priority_description
            MEDIUM -> R.string.task_medium_priority_description
            LOW -> R.string.task_low_priority_description
        }
    }
}
