/*
 * Lists the app shortcuts, each with a lookup key, an intent action string and an icon, and maps
 * each one to a title string and back from an action string.
 */
package com.talsavio.orchestrator.repository

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.tasksTitleRes

enum class ShortcutAction(
    val key: String,
    val actionName: String,
    val iconRes: Int,
) {
    SHOW_JOBS_LIST(
        "showJobsList",
        "com.talsavio.action.SHOW_JOBS_LIST",
        R.drawable.ic_shortcut_recents_24,
    ),
    OPEN_START_JOB(
        "openStartJob",
        "com.talsavio.action.OPEN_START_JOB",
        R.drawable.ic_shortcut_add_job_24,
    ),
    SHOW_QUICK_ACTION_TASKS(
        "showQuickActionTasks",
        "com.talsavio.action.SHOW_QUICK_ACTION_TASKS",
        R.drawable.ic_shortcut_tasks_24,
    ),
    ;

    @StringRes
    fun getTitleRes(): Int {
        // The when has no else branch, so a new entry will not compile until it gets a title here.
        return when (this) {
            SHOW_JOBS_LIST -> R.string.module_jobs_title
            OPEN_START_JOB -> R.string.job_start_action_label
            SHOW_QUICK_ACTION_TASKS -> tasksTitleRes
        }
    }

    companion object ShortcutActionCompanion {
        /**
         * Matches the action string exactly. A null or unknown action returns null, since every
         * entry has a non-null actionName.
         */
        fun fromActionName(actionName: String?): ShortcutAction? {
            return ShortcutAction.entries.find { it.actionName == actionName }
        }
    }
}
