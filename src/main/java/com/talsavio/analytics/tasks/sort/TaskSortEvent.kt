package com.talsavio.analytics.tasks.sort

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TrackingKey
import com.talsavio.analytics.tasks.getUserTypeLabel

/**
 * This [AnalyticsEvent] represents sorting of tasks
 *
 * @param taskSortTypeEventName title of the event
 * @param tasksSortScreenType tab the task sorting occurred on
 * @param taskAnalyticsUserType type of user this task belongs to
 * @param analyticsTaskSortType preference for the task sort functionality
 * @param userChanged value indicting if the event was initiated from the user
 */
class TaskSortEvent(
	taskSortTypeEventName: String,
	tasksSortScreenType: SortScreenType,
	taskAnalyticsUserType: TaskAnalyticsUserType,
	analyticsTaskSortType: TaskSortType,
	userChanged: Boolean,
	isAction: Boolean
) : AnalyticsEvent(taskSortTypeEventName,
	buildProperties(
			tasksSortScreenType,
			taskAnalyticsUserType,
			analyticsTaskSortType,
			userChanged,
			isAction
	)
) {

	companion object {

		/**
		 * This is a companion function because it is evaluated in the superclass constructor call.
		 */
		private fun buildProperties(
				tasksSortScreenType: SortScreenType,
				taskAnalyticsUserType: TaskAnalyticsUserType,
				analyticsTaskSortType: TaskSortType,
				userChanged: Boolean,
				isAction: Boolean
		): HashMap<String, String> {
			return HashMap<String, String>().apply {
				this[TrackingKey.SCREEN.label] = tasksSortScreenType.label
				// The key comes from getUserTypeLabel(isAction), so the property name may differ
				// between action and task sorts.
				this[getUserTypeLabel(isAction)] = taskAnalyticsUserType.label
				this[TrackingKey.SORT_TYPE.label] = analyticsTaskSortType.label
				// Property values are strings, so the flag is rendered as text.
				this[TrackingKey.USER_CHANGED.label] = userChanged.toUpperCase()
			}
		}
	}
}
