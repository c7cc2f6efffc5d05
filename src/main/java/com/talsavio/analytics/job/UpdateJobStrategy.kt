/*
 * Kinds of job update, reported under the Strategy key.
 */
package com.talsavio.analytics.job

enum class UpdateJobStrategy(val label: String) {
    STOP_JOB("Stop"),
    KILL_JOB("Kill"),
    RESTART_JOB("Restart"),
    RESUME_JOB("Resume")
}
