/*
 * Job start strategies; StartJobEvent defaults to SPECIFIC_ROBOTS.
 */
package com.talsavio.analytics.job

enum class StartJobStrategy(val label: String) {
    SPECIFIC_ROBOTS("Specific Robots"),
    ALLOCATE_DYNAMICALLY("Allocate Dynamically"),
    MODERN_JOBS_COUNT("Modern Jobs Count")
}
