/*
 * Three loading phases: none, loading, and starting a job.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

enum class JobLoadState {
    NONE,
    LOADING,
    STARTING_JOB
}
