package com.talsavio.analytics.tasks.sort

/**
 * This enum represents the possible screens from which tasks can be sorted
 *
 * @property label string label placed as a value in analytics events
 */
enum class SortScreenType(val label: String) {
	/**
	 * These labels match TasksOriginScreen's, but there is no JOB_TRIGGERS entry.
	 */
	QUICK_ACTION("Quick Action Tasks"),
	TASKS("Tasks"),
	QUICK_ACCESS_ACTIONS("Quick Access - Actions"),
	ACTIONS("Actions")
}
