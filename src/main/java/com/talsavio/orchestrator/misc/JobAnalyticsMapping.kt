/*
 * Converts job settings into analytics enum values, with the modern-job flag taking precedence
 * over the priority label and robot allocation.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.analytics.job.JobPriority
import com.talsavio.analytics.job.StartJobStrategy
import com.talsavio.orchestrator.misc.jobs.JobPriority as PriorityLevel

/**
 * Maps the job priority label to the analytics priority.
 */
fun toAnalyticsPriority(isModernJob: Boolean, jobPriority: String?): JobPriority {
    // Non-modern jobs get NONE whatever their label.
    return if (isModernJob) {
        // Compares with the value strings of the job priority enum; null or an unmatched label
        // maps to INHERITED.
        when (jobPriority) {
            PriorityLevel.LOW.value -> JobPriority.LOW
            PriorityLevel.NORMAL.value -> JobPriority.NORMAL
            PriorityLevel.HIGH.value -> JobPriority.HIGH
            else -> JobPriority.INHERITED
        }
    } else {
        JobPriority.NONE
    }
}

/**
 * Maps the robot allocation to the analytics start job strategy.
 */
fun toAnalyticsJobType(robotAllocation: String?, isModernJob: Boolean): StartJobStrategy {
    return if (isModernJob) {
        StartJobStrategy.MODERN_JOBS_COUNT
    } else if (robotAllocation == "Specific") {
        StartJobStrategy.SPECIFIC_ROBOTS
    } else {
        StartJobStrategy.ALLOCATE_DYNAMICALLY
    }
}

/**
 * Takes no allocation, so non-modern jobs always map to specific robots.
 */
fun toAnalyticsRobotAllocation(isModernJob: Boolean): StartJobStrategy {
    return if (isModernJob) {
        StartJobStrategy.MODERN_JOBS_COUNT
    } else {
        StartJobStrategy.SPECIFIC_ROBOTS
    }
}
