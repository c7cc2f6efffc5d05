/*
 * Turns one trigger model into localized label/value rows for an expandable row view.
 * getSummaryRows gives two rows, trigger status and trigger type, taken from the trigger alone.
 * getDetailRows gives the task rows for the expanded part and adds each optional row only when its
 * value is present. The hasActionsSupport flag switches the wording between action and task, both
 * in the trigger type label and in the type row.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows

import androidx.annotation.StringRes
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel.TriggerType
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import com.talsavio.orchestrator.presentation.ui.views.ExpandableViewHolderRowEntry
import com.talsavio.orchestrator.R

public class TriggerRowsBuilder(private val dataValue: TriggerViewHolderDataModel) {

    /**
     * The order is fixed: status first, then trigger type; neither row needs task data.
     */
    public fun getSummaryRows(): List<ExpandableViewHolderRowEntry> {
        return listOf(
            statusRow(localizedString(dataValue.triggerStatus().getTitle())),
            triggerTypeRow()
        )
    }

    /**
     * Rows are added in a fixed order: type, id, title, status, assignee, priority, creation time.
     * Only the id row is always present. For example, a task that has a type and nothing else
     * yields just the type and id rows.
     */
    public fun getDetailRows(): List<ExpandableViewHolderRowEntry> {
        val rows = mutableListOf<ExpandableViewHolderRowEntry>()

        // An UNSUPPORTED task has no localized title, so its raw type string is shown instead, or
        // an empty value when that is null; a null taskType skips the row.
        dataValue.taskValue?.taskType?.let { taskType ->
            rows.add(typeRow(if (taskType == TaskType.UNSUPPORTED)
                (dataValue.taskValue?.type ?: "")
            else
                localizedString(taskType.getTitleResId())
            ))
        }
        // Added even when taskValue is null, so every detail list holds at least this row.
        rows.add(idRow())

        val title = dataValue.taskValue?.title
        if (!title.isNullOrEmpty()) {
            rows.add(titleRow(title))
        }

        dataValue.taskStatus()?.let {
            rows.add(statusRow(it.getDisplayName()))
        }

        // Checking the whole chain for null is what makes the non-null assertions below hold. An
        // empty name still gets a row, which assignedUserRow turns into the unassigned label.
        if (dataValue.taskValue?.assignedToUser?.fullName != null) {
            rows.add(
                assignedUserRow(dataValue.taskValue!!.assignedToUser!!.fullName!!)
            )
        }

        dataValue.taskPriority()?.let {
            rows.add(priorityRow(it.getTitleResId()))
        }

        // The row is added only when isNotNullOrEmpty accepts the creation time, so the formatter
        // below is never given a missing time from this path.
        if (isNotNullOrEmpty(dataValue.taskValue?.creationTime)) {
            rows.add(creationTimeRow())
        }

        return rows
    }

    private fun creationTimeRow(): ExpandableViewHolderRowEntry {
        val creationTimeRow = ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_creation_time),
            DateTimeUtils.formatCreationTime(dataValue.taskValue?.creationTime)
        )

        return creationTimeRow
    }

    /**
     * An empty name falls back to the unassigned label, so the row never shows a blank value.
     */
    private fun assignedUserRow(assignedUser: String): ExpandableViewHolderRowEntry {
        val assignedUserRow = ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_assigned_to),
            assignedUser.ifEmpty { localizedString(R.string.trigger_row_unassigned) }
        )

        return assignedUserRow
    }

    private fun idRow(): ExpandableViewHolderRowEntry {
        val idRow = ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_id),
            dataValue.taskValue?.id.toString()
        )

        return idRow
    }

    /**
     * Shared by the summary, which passes the trigger status title, and by the details, which pass
     * the task status display name, so both rows carry the same label.
     */
    private fun statusRow(status: String): ExpandableViewHolderRowEntry {
        val statusRow = ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_status),
            status
        )

        return statusRow
    }

    private fun priorityRow(priorityRes: Int): ExpandableViewHolderRowEntry {
        return ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_priority),
            localizedString(priorityRes)
        )
    }

    /**
     * Returns a string resource rather than text, and the caller localizes it. The when has no
     * else branch, so every TriggerType value must be handled here for the code to compile; TASK
     * is the only case that depends on hasActionsSupport.
     */
    @StringRes
    public fun getTriggerTypeLabel(triggerType: TriggerType): Int {
        return when (triggerType) {
            TriggerType.NONE -> R.string.trigger_type_none
            TriggerType.QUEUE_ITEM -> R.string.trigger_type_queue_item
            TriggerType.JOB -> R.string.trigger_type_job
            TriggerType.TASK -> {
                if (dataValue.hasActionsSupport)
                    R.string.trigger_type_action
                else
                    R.string.trigger_type_task
            }
            TriggerType.TIMER -> R.string.trigger_type_timer
        }
    }

    /**
     * Uses the same hasActionsSupport switch as the TASK label, so the type row reads as an action
     * type whenever the trigger is labelled as an action.
     */
    private fun typeRow(type: String): ExpandableViewHolderRowEntry {
        val typeLabel =
            if (dataValue.hasActionsSupport) R.string.trigger_row_action_type
            else R.string.trigger_row_task_type

        return ExpandableViewHolderRowEntry(
            localizedString(typeLabel),
            type
        )
    }

    private fun triggerTypeRow(): ExpandableViewHolderRowEntry {
        return ExpandableViewHolderRowEntry(
            localizedString(R.string.trigger_row_trigger_type),
            localizedString(getTriggerTypeLabel(dataValue.triggerType()))
        )
    }

    private fun titleRow(title: String) = ExpandableViewHolderRowEntry(
        localizedString(R.string.trigger_row_title),
        title
    )
}
