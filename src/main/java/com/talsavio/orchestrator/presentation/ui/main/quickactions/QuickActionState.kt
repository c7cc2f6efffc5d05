/*
 * Lists the states a quick action view can show: idle, loading, offline, empty and error carry no
 * data, while the release, count and jobs states hold the value to display, and a count starts
 * untoggled.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions

import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue

sealed class QuickActionState {

    object IdleState : QuickActionState()

    object LoadingState : QuickActionState()

    object OfflineState : QuickActionState()

    object EmptyState : QuickActionState()

    object ErrorState : QuickActionState()

    class ReleaseState(val releaseValue: ReleaseValue) : QuickActionState()

    class CountState(val count: Int, val toggled: Boolean = false) : QuickActionState()

    class JobsState(val jobsValue: JobsValue, val position: Int) : QuickActionState()

}
