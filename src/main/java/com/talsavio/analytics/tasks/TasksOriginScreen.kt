package com.talsavio.analytics.tasks

/**
 * This enum represents the possible tabs from which tasks can be opened
 *
 * @property label string label placed as a value in analytics events
 */
enum class TasksOriginScreen(val label: String) {
	QUICK_ACTION_TASKS("Quick Action Tasks"),
	TASKS("Tasks"),
	QUICK_ACCESS_ACTIONS("Quick Access - Actions"),
	ACTIONS("Actions"),
	JOB_TRIGGERS("Job Triggers");

	companion object {

		/**
		 * This helper method finds the matching [TasksOriginScreen] based on a string provided,
		 * falling back to [QUICK_ACTION_TASKS] when nothing matches
		 *
		 * @param label string to match a [TasksOriginScreen]
		 */
		fun fromLabel(label: String?): TasksOriginScreen {
			// A null or unmatched label returns QUICK_ACTION_TASKS. Renaming a label therefore
			// makes the old string fall back to that entry silently.
			return values().find { it.label == label } ?: QUICK_ACTION_TASKS
		}

	}
}
