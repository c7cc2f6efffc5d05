package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

/**
 * Encodes what should happen when a scheduled job reaches its stop-after limit.
 */
sealed class StopJobAfterType(val name: String) {
    /**
     * Represents the option to stop a job by forcefully terminating it when the defined
     * stop limit for a job is reached.
     */
    class Kill(name: String = "Kill"): StopJobAfterType(name)

    /**
     * Represents the option to stop a job gracefully by reaching the defined stop limit during runtime.
     */
    class SoftStop(name: String = "SoftStop"): StopJobAfterType(name)
}
