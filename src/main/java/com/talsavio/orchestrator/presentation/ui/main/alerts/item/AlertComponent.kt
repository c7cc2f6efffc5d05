/*
 * Maps an alert's raw component name, case-insensitively, to a known component type and supplies
 * that type's icon and display label. The type is fixed once at construction, and the
 * trigger-support flag changes only the transactions icon and the schedules label.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import androidx.annotation.DrawableRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.schedule.getErrorTextRes

class AlertComponent (private val triggerSupport: Boolean, private val rawComponentName: String?) {
    private enum class ComponentType {
        JOBS,
        ROBOTS,
        SCHEDULES,
        TRANSACTIONS,
        PROCESS,
        TASKS,
        QUEUES,
        FOLDERS,
        PERSONAL_WORKSPACES,
        CLOUD_ROBOTS,
        UNKNOWN
    }

    private val componentType: ComponentType

    init {
        // Example: "PersonalWorkspaces" lowercases to "personalworkspaces" and maps to
        // PERSONAL_WORKSPACES; a null or unlisted name becomes UNKNOWN.
        componentType = when(rawComponentName?.toLowerInvariant()) {
            "jobs" -> ComponentType.JOBS
            "robots" -> ComponentType.ROBOTS
            "transactions" -> ComponentType.TRANSACTIONS
            "folders" -> ComponentType.FOLDERS
            "schedules" -> ComponentType.SCHEDULES
            "tasks" -> ComponentType.TASKS
            "process" -> ComponentType.PROCESS
            "personalworkspaces" -> ComponentType.PERSONAL_WORKSPACES
            "queues" -> ComponentType.QUEUES
            "cloudrobots" -> ComponentType.CLOUD_ROBOTS
            else -> ComponentType.UNKNOWN
        }
    }
    /**
     * PROCESS and SCHEDULES share the schedule icon, and CLOUD_ROBOTS reaches the else branch, so
     * it shows the unknown placeholder.
     */
    @DrawableRes
    fun getComponentIconRes(): Int = when (componentType) {
        ComponentType.UNKNOWN -> R.drawable.ic_unknown_placeholder
        ComponentType.JOBS, ComponentType.ROBOTS -> R.drawable.ic_robot_placeholder
        ComponentType.TRANSACTIONS -> getTriggerIcon()
        ComponentType.PROCESS -> R.drawable.ic_schedule_placeholder
        ComponentType.TASKS -> R.drawable.ic_tasks_placeholder
        ComponentType.QUEUES -> R.drawable.ic_queues_placeholder
        ComponentType.SCHEDULES -> R.drawable.ic_schedule_placeholder
        ComponentType.FOLDERS, ComponentType.PERSONAL_WORKSPACES -> R.drawable.ic_folder_placeholder
        else -> R.drawable.ic_unknown_placeholder
    }

    /**
     * This when has no else, so a new ComponentType constant will not compile until it gets a
     * branch here; UNKNOWN shows the raw name, which may be null.
     */
    val componentName: String?
        get() = when (componentType) {
            ComponentType.UNKNOWN -> rawComponentName
            ComponentType.JOBS -> localizedString(R.string.jobs)
            ComponentType.ROBOTS -> localizedString(R.string.robots)
            ComponentType.TRANSACTIONS -> localizedString(R.string.transactions)
            // PROCESS shows the same jobs label as JOBS.
            ComponentType.PROCESS -> localizedString(R.string.jobs)
            ComponentType.TASKS -> localizedString(R.string.tasks)
            ComponentType.QUEUES -> localizedString(R.string.queues)
            // The schedules label resource comes from getErrorTextRes, which receives
            // triggerSupport.
            ComponentType.SCHEDULES -> localizedString(getErrorTextRes(triggerSupport))
            ComponentType.FOLDERS -> localizedString(R.string.management)
            ComponentType.PERSONAL_WORKSPACES -> localizedString(R.string.folders_personal_local_workspace_title)
            ComponentType.CLOUD_ROBOTS -> localizedString(R.string.folders_classic)
        }


    /**
     * Used only for TRANSACTIONS.
     */
    @DrawableRes
    private fun getTriggerIcon(): Int = if (triggerSupport)
        R.drawable.ic_trigger_status
    else
        R.drawable.ic_transaction_status
}
