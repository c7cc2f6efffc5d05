/*
 * Dashboard card kinds, each paired with a fixed integer code.
 */
package com.talsavio.orchestrator.data.model.dashboard

enum class DashBoardItemType(val value: Int) {
    ALERTS(0),
    CURRENT_JOBS(1),
    SESSION(2),
    JOB(3),
    TRANSACTIONS(4);

    companion object {
        /**
         * Maps a code back to its constant; any code outside 0 to 4 gives null.
         */
        fun getTypeForInt(value: Int) = when (value) {
            0 -> ALERTS
            1 -> CURRENT_JOBS
            2 -> SESSION
            3 -> JOB
            4 -> TRANSACTIONS
            else -> null
        }
    }
}
