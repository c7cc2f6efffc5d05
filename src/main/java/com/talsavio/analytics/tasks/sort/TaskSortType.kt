package com.talsavio.analytics.tasks.sort

/**
 * This enum represents the possible sort methods for tasks
 *
 * @property label string label placed as a value in analytics events
 */
enum class TaskSortType (val label: String) {
	/**
	 * Each label is sent as the sort type property value.
	 */
	NEWEST("Newest"),
	OLDEST("Oldest"),
	PRIORITY("Priority")
}
