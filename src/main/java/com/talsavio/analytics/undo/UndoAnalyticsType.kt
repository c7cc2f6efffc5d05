/*
 * Lists what an undo can apply to, each with the label reported for it.
 */
package com.talsavio.analytics.undo

enum class UndoAnalyticsType(val label: String) {
    PROCESS("Process"),
    JOB("Job");
}
