/*
 * Lists the kinds of click a trigger row can report to its callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows

public enum class TriggerAction {
    EXPAND,
    VIEW_TASK,
    COMPLETE_TASK,
    UNSUPPORTED_TASK
}
