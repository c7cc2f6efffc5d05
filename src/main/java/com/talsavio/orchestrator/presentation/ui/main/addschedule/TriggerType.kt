/*
 * The two kinds of trigger a schedule can use: time or queue.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

enum class TriggerType {
    TIME,
    QUEUE
}
