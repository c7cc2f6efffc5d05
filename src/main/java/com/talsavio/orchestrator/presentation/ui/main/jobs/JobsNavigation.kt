/*
 * Models navigation events for the jobs screens: the initial state, a chosen job, a chosen
 * schedule, or the screen a job start came from.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ScheduleValue

sealed class JobsNavigation {
    object Initial : JobsNavigation()
    class JobSelected(val jobsValue: JobsValue) : JobsNavigation()
    class ScheduleSelected(val scheduleValue: ScheduleValue) : JobsNavigation()
    class OriginScreen(val originScreen: StartJobOriginScreen) : JobsNavigation()
}
