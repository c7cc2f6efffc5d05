/*
 * Screen on which a task or action was assigned or deleted; TaskAssignmentChangedEvent and
 * TaskDeletedEvent store its label under "Screen", and each list screen has a separate form entry.
 */
package com.talsavio.analytics.tasks

enum class TaskScreenType(val label: String) {

    QUICK_ACTIONS_TASKS("Quick Action Tasks"),
    QUICK_ACTIONS_TASKS_FORM("Quick Action Tasks Form"),
    TASKS("Tasks"),
    TASKS_FORM("Tasks Form"),
    QUICK_ACCESS_ACTIONS("Quick Access - Actions"),
    QUICK_ACCESS_ACTIONS_FORM("Quick Access - Action Form"),
    ACTIONS("Actions"),
    ACTIONS_FORM("Actions Form"),
    JOB_TRIGGERS("Job Triggers"),
    JOB_TRIGGERS_FORM("Job Triggers Form")

}
