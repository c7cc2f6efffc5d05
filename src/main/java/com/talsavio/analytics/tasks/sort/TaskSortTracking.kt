/*
 * Picks the sort screen and event name from whether the list holds actions or tasks, then builds a
 * TaskSortEvent and sends it through track; trackSavedTaskSortTypes sends one event per stored
 * sort preference.
 */
package com.talsavio.analytics.tasks.sort

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsUserType

fun sortScreenForQuickActions(isAction: Boolean) = if (isAction) { SortScreenType.QUICK_ACCESS_ACTIONS } else { SortScreenType.QUICK_ACTION }
fun sortScreenForTasks(isAction: Boolean) = if (isAction) { SortScreenType.ACTIONS } else { SortScreenType .TASKS }

fun AnalyticsGateway.trackSavedTaskSortTypes(
		taskAnalyticsUserType: TaskAnalyticsUserType,
		quickActionsSortType: TaskSortType,
		tasksOverViewSortType: TaskSortType,
		isAction: Boolean
) {
	// Both calls pass false for userChanged; the quick-action screen is tracked first, then the
	// overview screen.
	trackTaskSort(
			sortScreenForQuickActions(isAction),
			taskAnalyticsUserType,
			quickActionsSortType,
			false,
			isAction)
	trackTaskSort(
			sortScreenForTasks(isAction),
			taskAnalyticsUserType,
			tasksOverViewSortType,
			false,
			isAction)
}

fun AnalyticsGateway.trackTaskSort(
		tasksSortScreenType: SortScreenType,
		taskAnalyticsUserType: TaskAnalyticsUserType,
		analyticsTaskSortType: TaskSortType,
		userChanged: Boolean,
		isAction: Boolean
) {
	// isAction true names the event Action Sort Type, false Task Sort Type.
	val eventName = if (isAction) {
		"Action Sort Type"
	} else {
		"Task Sort Type"
	}

	TaskSortEvent(
			eventName,
			tasksSortScreenType,
			taskAnalyticsUserType,
			analyticsTaskSortType,
			userChanged,
			isAction
	).also { track(it) }
}
