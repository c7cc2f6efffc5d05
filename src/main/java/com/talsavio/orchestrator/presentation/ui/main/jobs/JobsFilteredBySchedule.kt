/*
 * Carries whether the schedule filter layout is shown, plus an optional schedule name that is null
 * by default.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

data class JobsFilteredBySchedule(val showLayout: Boolean, val scheduleName: String? = null)
