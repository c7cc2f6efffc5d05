/*
 * Outcome of a forwarded action; ForwardActionEvent sends its label under "Result".
 */
package com.talsavio.analytics.tasks

enum class ActionResult(val label: String) {
    COMPLETED("Completed"),
    PREMATURE_EXIT("Prematurely Exit")
}
