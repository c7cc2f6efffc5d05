/*
 * Lists the three assignment states, each with a label used for lookup and a string resource used
 * for display. getDisplayName returns the same text as label. findByLabel matches exactly and is
 * case-sensitive, with UNASSIGNED as the fallback, so findByLabel("pending") or null gives
 * UNASSIGNED.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import com.talsavio.orchestrator.R

enum class TaskAssignmentStatus(val label: String) {
    UNASSIGNED("Unassigned"),
    PENDING("Pending"),
    COMPLETED("Completed");

    fun getDisplayName(): String {
        return when (this) {
            UNASSIGNED -> "Unassigned"
            PENDING -> "Pending"
            COMPLETED -> "Completed"
        }
    }

    fun getStringResId(): Int {
        return when (this) {
            UNASSIGNED -> R.string.button_unassigned
            PENDING -> R.string.button_pending
            COMPLETED -> R.string.button_completed
        }
    }

    companion object {
        fun findByLabel(label: String?): TaskAssignmentStatus {
            return values().firstOrNull { it.label == label } ?: UNASSIGNED
        }
    }
}
