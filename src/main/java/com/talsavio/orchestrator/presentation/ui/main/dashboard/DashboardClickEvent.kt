/*
 * Names each tappable dashboard target. DashboardFragment.onSectionClick turns each one into
 * navigation, a jobs or robots filter, or a robots filter refresh.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

enum class DashboardClickEvent {
    ALERTS,
    RUNNING_JOBS,
    PENDING_JOBS,
    AVAILABLE_ROBOTS,
    BUSY_ROBOTS,
    DISCONNECTED_ROBOTS,
    UNRESPONSIVE_ROBOTS,
    VIEW_ROBOTS,
    SUCCESSFUL_JOBS,
    FAULTED_JOBS,
    STOPPING_JOBS,
    TERMINATING_JOBS,
    STOPPED_JOBS,
    SUSPENDED_JOBS,
    RESUMED_JOBS
}
