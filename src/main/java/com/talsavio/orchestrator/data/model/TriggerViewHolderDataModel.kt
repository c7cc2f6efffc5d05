/*
 * Pairs a trigger with an optional task for one list row, holding mutable row state (expansion,
 * last click, error resource, view-task permission) beside the raw values. The accessor methods
 * turn raw status, type and priority strings into enums on each call by passing them through
 * toEnumName and then valueOf. When a string matches no constant, the IllegalArgumentException is
 * logged and reported through Logger2 and a fallback is returned: null for task values, UNKNOWN or
 * NONE for trigger values.
 */
package com.talsavio.orchestrator.data.model

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.TriggerValue
import com.talsavio.orchestrator.misc.extensions.toEnumName
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.taskitems.TaskPriority
import com.talsavio.orchestrator.presentation.ui.main.trigger.rows.TriggerAction

data class TriggerViewHolderDataModel(
    var triggerValue: TriggerValue,
    var clickType: TriggerAction? = null,
    var taskValue: TaskValue? = null,
    var errorResId: Int? = null,
    var isExpanded: Boolean = false,
    var hasViewTaskPermission: Boolean = false,
    val hasActionsSupport: Boolean
) {

    /**
     * The state text is not used when parsing: triggerStatus matches on constant names through
     * valueOf, and getTitle supplies the display string resource.
     */
    enum class TriggerStatus(val state: String) {
        NEW("New"),
        READY("Ready"),
        FIRED("Fired"),
        UNKNOWN("Unknown");

        fun getTitle(): Int = when (this) {
            NEW -> R.string.status_label_new
            READY -> R.string.status_label_ready
            FIRED -> R.string.status_label_fired
            UNKNOWN -> R.string.status_label_unknown
        }
    }

    /**
     * NONE doubles as the fallback in triggerType when the type is missing or unmatched.
     */
    enum class TriggerType(val type: String) {
        NONE("None"),
        QUEUE_ITEM("QueueItem"),
        JOB("Job"),
        TASK("Task"),
        TIMER("Timer")
    }

    /**
     * Every parse failure in this class passes through here; value may be null and is then logged
     * as "null".
     */
    private fun logAndReportIllegalArgumentException(
        e: IllegalArgumentException,
        methodName: String,
        value: String?
    ) {
        Logger2.instance.logMessageAndReport(
            "TriggerViewHolderDataModel", methodName, "IllegalArgumentException while parsing $value", e
        )
    }

    /**
     * Gives null without reporting when taskValue is null. A null priority becomes valueOf(""),
     * which throws, so it is reported and also gives null.
     */
    fun taskPriority() = try {
        taskValue?.let {
            TaskPriority.valueOf(it.priority?.toEnumName() ?: "")
        }
    } catch (iae: IllegalArgumentException) {
        logAndReportIllegalArgumentException(iae, "taskPriority", taskValue?.priority)
        null
    }

    /**
     * Same flow as taskPriority: a null status is parsed as "" and reported.
     */
    fun taskStatus() = try {
        taskValue?.let {
            TaskAssignmentStatus.valueOf(it.status?.toEnumName() ?: "")
        }
    } catch (iae: IllegalArgumentException) {
        logAndReportIllegalArgumentException(iae, "taskStatus", taskValue?.status)
        null
    }

    fun triggerStatus(): TriggerStatus { return try {
        // The early return inside try yields UNKNOWN for a null status without a report, unlike
        // the task accessors, which report the missing value.
        val statusString = triggerValue.status ?: return TriggerStatus.UNKNOWN
        TriggerStatus.valueOf(statusString.toEnumName())
    } catch (iae: IllegalArgumentException) {
        logAndReportIllegalArgumentException(iae, "triggerStatus", triggerValue.status)
        TriggerStatus.UNKNOWN
    } }

    fun triggerType(): TriggerType { return try {
        // A null type returns NONE quietly; only a non-null string that matches no constant is
        // reported.
        val typeString = triggerValue.triggerType ?: return TriggerType.NONE
        TriggerType.valueOf(typeString.toEnumName())
    } catch (iae: IllegalArgumentException) {
        logAndReportIllegalArgumentException(iae, "triggerType", triggerValue.triggerType)
        TriggerType.NONE
    } }
}
