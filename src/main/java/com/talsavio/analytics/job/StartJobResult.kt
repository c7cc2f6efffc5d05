/*
 * Outcome of a start job flow, with its reported label.
 */
package com.talsavio.analytics.job

enum class StartJobResult(val label: String) {
    COMPLETED("Completed"),
    PREMATURE_EXIT("Prematurely Exit")
}
