/*
 * Screens where a job can be updated, with their reported labels.
 */
package com.talsavio.analytics.job

enum class UpdateJobScreen(val label: String) {
    JOBS("Jobs"),
    DETAIL("Job Detail"),
}
