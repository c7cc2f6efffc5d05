/*
 * Whether a job was started or restarted, with its reported label.
 */
package com.talsavio.analytics.job

enum class StartJobAction(val label: String) {
    START("Start"),
    RESTART("Restart")
}
