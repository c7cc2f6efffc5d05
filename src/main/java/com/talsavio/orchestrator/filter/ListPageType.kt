/*
 * Names the list screens used as filter and page keys; each label is identical to its constant
 * name.
 */
package com.talsavio.orchestrator.filter

enum class ListPageType(val label: String) {
    MACHINES("MACHINES"),
    ROBOTS("ROBOTS"),
    JOBS("JOBS"),
    SCHEDULES("SCHEDULES"),
    ALERTS("ALERTS"),
    SELECT_ROBOTS("SELECT_ROBOTS"),
    LICENSE_MACHINES("LICENSE_MACHINES"),
    LOGS("LOGS"),
    TRANSACTIONS("TRANSACTIONS"),
    TASKS("TASKS"),
    QUEUES("QUEUES");

    companion object {
        /**
         * Maps a label back to its constant by exact, case-sensitive match; null or any unknown
         * text, such as "jobs", yields null rather than throwing.
         */
        fun fromLabel(label: String?): ListPageType? {
            return when (label) {
                "MACHINES" -> MACHINES
                "ROBOTS" -> ROBOTS
                "JOBS" -> JOBS
                "SCHEDULES" -> SCHEDULES
                "ALERTS" -> ALERTS
                "SELECT_ROBOTS" -> SELECT_ROBOTS
                "LICENSE_MACHINES" -> LICENSE_MACHINES
                "LOGS" -> LOGS
                "TRANSACTIONS" -> TRANSACTIONS
                "TASKS" -> TASKS
                "QUEUES" -> QUEUES
                else -> null
            }
        }
    }
}
