/*
 * Kind of assignment change; its label fills the "Assignment Type" property of
 * TaskAssignmentChangedEvent.
 */
package com.talsavio.analytics.tasks

enum class TaskAssignmentType(val label: String) {

    ASSIGN_USER("Assign User"),
    ASSIGN_SELF("Assign Self"),
    UNASSIGN_USER("Unassign User"),
    UNASSIGN_SELF("Unassign Self"),
    REASSIGN_USER("Reassign User"),
    REASSIGN_SELF("Reassign To Self"),
    REASSIGN_FROM_SELF("Reassign From Self")

}
