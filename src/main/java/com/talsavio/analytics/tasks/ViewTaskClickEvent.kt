package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

/**
 * This [AnalyticsEvent] represents a click of the view task button in any of the available view task buttons from the tasks and actions tabs
 *
 * @param viewTaskClickEvent title of the event
 * @param tasksOriginScreenType tab from which the task list item was clicked
 * @param taskAnalyticsType type of the selected task list item
 * @param isQuickAccess value indicating if function was called from a quick access widget
 *
 * */
class ViewTaskClickEvent(
		viewTaskClickEvent: String,
		tasksOriginScreenType: TasksOriginScreen,
		taskAnalyticsType: TaskAnalyticsType,
		isQuickAccess: Boolean
) :
		AnalyticsEvent(viewTaskClickEvent,
				buildProperties(tasksOriginScreenType, taskAnalyticsType, isQuickAccess)) {

	companion object {

		/**
		 * This lives in the companion because it runs inside the superclass constructor arguments,
		 * where instance members can't be called yet.
		 */
		private fun buildProperties(
				tasksOriginScreenType: TasksOriginScreen,
				taskAnalyticsType: TaskAnalyticsType,
				isQuickAccess: Boolean
		): HashMap<String, String> {
			return HashMap<String, String>().apply {
				this[TrackingKey.SCREEN.label] = tasksOriginScreenType.label
				// The key comes from getTypeLabel(isQuickAccess) rather than a fixed TrackingKey,
				// so the property name may depend on isQuickAccess.
				this[getTypeLabel(isQuickAccess)] = taskAnalyticsType.label
			}
		}

	}
}
