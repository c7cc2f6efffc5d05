/*
 * Parses the assignment-change extra of task notifications. fromValue matches case-sensitively and
 * returns UNKNOWN for null or unmatched strings.
 */
package com.talsavio.orchestrator.misc.eventmap

enum class TaskAssignmentChange(val value: String) {
    UNKNOWN("UNKNOWN"),
    ASSIGNED_TO_YOU("taskWasAssignedToYou"),
    UNASSIGNED_BY_SELF("taskWasUnassignedBySelf"),
    UNASSIGNED("taskWasUnassigned");

    companion object {
        fun fromValue(value: String?): TaskAssignmentChange =
            TaskAssignmentChange.values().find { it.value == value } ?: UNKNOWN
    }
}
