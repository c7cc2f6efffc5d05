/*
 * Screens a notification destination can open; NONE means no specific screen was chosen.
 */
package com.talsavio.orchestrator.misc.eventmap

enum class Screen {
    ROBOTS,
    JOBS,
    ALERTS,
    QUEUES,
    TASKS,
    NONE
}
