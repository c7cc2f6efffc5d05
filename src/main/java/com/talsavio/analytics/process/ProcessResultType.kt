/*
 * Outcomes of a process flow, sent as the "Result" property label.
 */
package com.talsavio.analytics.process

enum class ProcessResultType(val label: String) {
    COMPLETED("Completed"), PREMATURE_EXIT("Prematurely Exit")
}
