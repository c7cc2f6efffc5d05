/*
 * Converts the screen a task flow started from into the matching form screen type, so a form's
 * analytics screen follows where the user came from; each origin maps to exactly one form type.
 */
package com.talsavio.analytics.extensions

import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.TasksOriginScreen

fun TasksOriginScreen.toFormTaskScreenType(): TaskScreenType {
    return when(this) {
        TasksOriginScreen.QUICK_ACTION_TASKS -> TaskScreenType.QUICK_ACTIONS_TASKS_FORM
        TasksOriginScreen.TASKS -> TaskScreenType.TASKS_FORM
        TasksOriginScreen.QUICK_ACCESS_ACTIONS -> TaskScreenType.QUICK_ACCESS_ACTIONS_FORM
        TasksOriginScreen.ACTIONS -> TaskScreenType.ACTIONS_FORM
        TasksOriginScreen.JOB_TRIGGERS -> TaskScreenType.JOB_TRIGGERS_FORM
    }
}
