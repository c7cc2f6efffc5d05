/*
 * Lists the schedule edits that can be reported, each with its label.
 */
package com.talsavio.analytics.schedule

enum class EditScheduleActionType(val label: String) {
    EDIT("Edit"),
    ENABLE("Enable"),
    DISABLE("Disable"),
    REMOVE("Remove");
}
