/*
 * Binds one task row in a list. bind takes a TaskAdapterItem, and when it wraps a TaskItemAction
 * it first sets or clears the long-press delete handler and clears the container's click handler.
 * It then picks one of four private bind paths by task type. Each path fills the title, catalog,
 * id and priority views. Depending on assignment status, user type and completion, it then shows
 * assignee initials, an assign or reassign label, and a view, complete or completed label. Taps
 * become new TaskAdapterItems built by TaskItemFactory.createPagingItem and tagged with a
 * TaskActionType, which are handed to the listener given to bind.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTaskBinding
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getAscendingLabelRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getBannerRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getCloseLabelRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskItemFactory
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPriorityInfoView
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

/**
 * Holds the inflated ItemTaskBinding and rewrites its views on each bind call; the binding's root
 * is the view handed to DataViewHolder.
 */
class TaskViewHolder(
    private val binding: ItemTaskBinding
) : DataViewHolder<TaskAdapterItem>(binding.root) {
    /**
     * Creates holders for an adapter. The layout is inflated against the parent so it gets the
     * parent's layout params, but with attachToRoot false, leaving the caller to attach the row.
     */
    companion object Factory {
        fun create(parent: ViewGroup): TaskViewHolder {
            return TaskViewHolder(
                ItemTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Turns a color resource into a color int through the row's context, so that context's theme
     * applies where the platform supports themed colors.
     */
    private fun resolveColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(itemView.context, colorRes)
    }

    /**
     * Used for unassigned document tasks, where neither the initials nor the assign label is
     * shown.
     */
    private fun hideUnusedViews() {
        binding.userInitialTextViewTextView.hide()
        binding.assignTaskTextView.hide()
    }


    /**
     * The id line is a format string chosen by getBannerRes from the action-support flag, with
     * task.id as its argument; title and catalog name are copied as given.
     */
    private fun bindTaskInfo(task: TaskValue, hasTaskActionSupport: Boolean) {
        binding.titleTextView.text = task.title
        binding.taskCatalogNameTextView.text = task.taskCatalogName
        binding.taskIdTextView.text = binding.context
            .getString(getBannerRes(hasTaskActionSupport), task.id)
    }

    /**
     * Path for document validation and classification tasks. Assignee views follow assignment
     * status only, and because shouldBind is false the view label appears only as the completed
     * label. The type label falls back to R.string.unknown for any type other than form or
     * external, and a tap anywhere on the row reports UNKNOWN_TASK_TYPE.
     */
    private fun bindCommonTask(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        bindTaskInfo(action.taskValue, hasActions)
        bindAssigneeByStatus(action.taskValue.taskStatus, action.taskValue.assignedToUser)
        bindViewTask(action.taskValue.taskStatus, hasActions, false)
        bindPriority(action.taskValue.priority)
        val taskLabel = when (action.taskValue.taskType) {
            TaskType.FORM -> R.string.form_task
            TaskType.EXTERNAL -> R.string.external_task
            else -> R.string.unknown
        }
        setTaskTypeLabel(taskLabel)
     
        // This replaces whatever click handler an earlier bind left on itemView.
        itemView.setOnClickListener(
            UnknownTaskTypeClickListener(listener, action, hasActions, hasDelete)
        )
    }

    /**
     * Path for external tasks. The type label reads assign to user or assign to role depending on
     * hasActions, and bindActions then sets the initials and either the completed label or the
     * complete label with its click handler.
     */
    private fun bindAssignableTask(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        binding.assignTaskTextView.hide()
        bindTaskInfo(action.taskValue, hasActions)
        bindPriority(action.taskValue.priority)
        val taskTypeLabel = selectAssignLabel(hasActions)
        setTaskTypeLabel(taskTypeLabel)
        bindActions(action, hasActions, hasDelete, listener)
    }


    /**
     * Path for form tasks. The type label is hidden, and the assignee area depends on both status
     * and user type. The view label shows either completed or the label from getCloseLabelRes with
     * the open icon, and root and container get separate tap actions.
     */
    private fun bindAssigneeTask(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        binding.taskTypeTextView.hide()
        bindTaskInfo(action.taskValue, hasActions)
        bindAssignee(
            hasActions,
            action.taskValue.taskStatus,
            action.userType,
            action.taskValue.assignedToUser
        )
        bindViewTask(action.taskValue.taskStatus, hasActions)
        bindPriority(action.taskValue.priority)
        bindClickListeners(action, hasActions, hasDelete, listener)
    }

    /**
     * A tap on the container reports ASSIGN_TASK and a tap elsewhere on the row reports VIEW_TASK.
     * Setting a listener makes the container clickable again after bind cleared it, so taps on it
     * are handled there instead of by the row.
     */
    private fun bindClickListeners(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {

        binding.root.setOnClickListener(ViewTaskClickListener(listener, action, hasActions, hasDelete))

        binding.container.setOnClickListener(
            AssignTaskClickListener(listener, action, hasActions, hasDelete)
        )
    }

    // Only form and external tasks can be deleted with a long press.
    private fun bindLongClick(
        taskType: TaskType,
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem, View) -> Unit)?
    ) {
        // With no delete support or another task type, the handler is cleared so a reused row
        // cannot keep a previous task's long-press action.
        if (hasDelete && (taskType == TaskType.FORM || taskType == TaskType.EXTERNAL)) {
            binding.root.setOnLongClickListener(
                DeleteLongClickListener(hasDelete, taskType, listener, action, hasActions)
            )
        } else {
            binding.root.setOnLongClickListener(null)
        }
    }

    /**
     * Path for any task type bind does not list. It fills only the text and priority views and
     * hides the assign label; a tap on the row reports UNKNOWN_TASK_TYPE.
     */
    private fun bindDefaultTask(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        bindTaskInfo(action.taskValue, hasActions)
        bindPriority(action.taskValue.priority)
        binding.assignTaskTextView.hide()
        binding.root.setOnClickListener(
            DefaultTaskClickListener(listener, action, hasActions, hasDelete)
        )
    }

    /**
     * The completed label is all caps with no icon. showActionLabel sets both back, so the two
     * styles can alternate on one reused view.
     */
    private fun showCompletedLabel() {
        val viewTaskTextView = binding.viewTaskTextView
        viewTaskTextView.show()
        viewTaskTextView.setTextColor(resolveColor(R.color.gray_dark))
        viewTaskTextView.setText(R.string.completed)
        viewTaskTextView.isAllCaps = true
        viewTaskTextView.clearDrawableIcons()
    }

    /**
     * Shared by the open and complete labels. The icon goes on the right, and caps are turned off
     * to undo showCompletedLabel.
     */
    private fun showActionLabel(@StringRes textRes: Int, @DrawableRes iconRes: Int) {
        val viewTaskTextView = binding.viewTaskTextView
        viewTaskTextView.show()
        viewTaskTextView.setTextColor(resolveColor(R.color.gray_dark))
        viewTaskTextView.setText(textRes)
        viewTaskTextView.isAllCaps = false
        viewTaskTextView.setDrawableIcon(iconRes, DrawablePosition.RIGHT)
    }

    /**
     * A task with isCompleted true shows the completed label and loses its row click handler. A
     * null or false value counts as not completed and goes to bindFallbackAction. The initials are
     * set in both cases.
     */
    private fun bindActions(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        if (action.taskValue.isCompleted == true) {
            showCompletedLabel()
            itemView.setOnClickListener(null)
        } else {
            bindFallbackAction(action, hasActions, hasDelete, listener)
        }
        setUserInitials(action.taskValue.assignedToUser?.initials)
    }

    /**
     * Uppercases the initials when present; with null the text view gets null text, which TextView
     * shows as empty. Here showing the initials always goes with hiding the assign label.
     */
    private fun setUserInitials(initials: String?) {
        binding.userInitialTextViewTextView.text = initials?.let { it.uppercase() }
        binding.userInitialTextViewTextView.show()
        binding.assignTaskTextView.hide()
    }

    /**
     * The label is shown on each call, which undoes the hide from the form path when this view is
     * reused for another type.
     */
    private fun setTaskTypeLabel(@StringRes taskTypeLabelRes: Int) {
        binding.taskTypeTextView.show()
        binding.taskTypeTextView.text = localizedString(taskTypeLabelRes)
    }

    private fun bindAssignee(
        hasActions: Boolean,
        taskAssignmentStatus: TaskAssignmentStatus,
        userType: TaskUserType?,
        taskUserValue: TaskUserValue?
    ) = when (taskAssignmentStatus) {
        // Statuses other than these leave the assignee views untouched.
        TaskAssignmentStatus.UNASSIGNED -> bindUserState(userType, hasActions)
        // A pending task shows an assign or reassign control chosen by user type; a completed one
        // shows only the initials.
        TaskAssignmentStatus.PENDING -> bindUserAction(userType, taskUserValue)
        TaskAssignmentStatus.COMPLETED -> setUserInitials(taskUserValue?.initials)
        else -> Unit
    }

    private fun bindAssigneeByStatus(
        taskAssignmentStatus: TaskAssignmentStatus,
        taskUserValue: TaskUserValue?
    ) = when (taskAssignmentStatus) {
        // An unassigned task hides both the initials and the assign views. A pending or completed
        // task shows the initials.
        TaskAssignmentStatus.UNASSIGNED -> hideUnusedViews()
        TaskAssignmentStatus.PENDING, TaskAssignmentStatus.COMPLETED ->
            setUserInitials(taskUserValue?.initials)

        else -> Unit
    }

    /**
     * Pending form task. A task user sees the assignee's initials inside the assign label with the
     * assign icon. An admin sees the initials plus a reassign label, a viewer gets plain initials,
     * and a null user type changes nothing.
     */
    private fun bindUserAction(
        userType: TaskUserType?,
        taskUserValue: TaskUserValue?
    ) {
        userType?.let {
            when (it) {
                TaskUserType.TASK_USER -> {
                    binding.userInitialTextViewTextView.hide()
                    binding.assignTaskTextView.apply {
                        this.show()
                        text = taskUserValue?.initials?.let { initials -> initials.uppercase() }
                        setDrawableIcon(R.drawable.ic_assign, DrawablePosition.LEFT)
                    }
                }

                TaskUserType.TASK_ADMIN -> {
                    binding.userInitialTextViewTextView.apply {
                        this.show()
                        text = taskUserValue?.initials?.let { initials -> initials.uppercase() }
                    }
                    binding.assignTaskTextView.apply {
                        this.show()
                        text = itemView.context.getText(R.string.reassign)
                    }
                }

                TaskUserType.TASK_VIEWER,
                TaskUserType.TASK_ADMIN -> setUserInitials(taskUserValue?.initials)

                else -> Unit
            }
        }
    }

    /**
     * Unassigned form task. The initials are hidden, and the assign label is shown with the
     * free-assign icon before the user-type branch. A task user reads the label from
     * getAscendingLabelRes(hasActions) and an admin reads assign. A viewer has the label hidden
     * again, and a null type leaves it shown with unchanged text.
     */
    private fun bindUserState(userType: TaskUserType?, hasActions: Boolean) {
        binding.userInitialTextViewTextView.hide()
        binding.assignTaskTextView.setDrawableIcon(R.drawable.ic_assign_free, DrawablePosition.LEFT)
        binding.assignTaskTextView.show()

        userType?.let {
            when (it) {
                TaskUserType.TASK_USER -> binding.assignTaskTextView.text =
                    binding.context.getText(getAscendingLabelRes(hasActions))

                TaskUserType.TASK_ADMIN -> binding.assignTaskTextView.text =
                    binding.context.getText(R.string.assign)

                TaskUserType.TASK_VIEWER,
                TaskUserType.TASK_ADMIN -> binding.assignTaskTextView.hide()

                else -> Unit
            }
        }
    }

    /**
     * Applies one badge: the text, the divider color and the badge background all come from the
     * same TaskPriorityInfoView.
     */
    private fun setPriority(priority: TaskPriorityInfoView) {
        binding.priorityTextView.text = binding.context.getString(priority.priorityTextId)
        binding.divider.setBackgroundColor(resolveColor(priority.priorityColorResId))
        binding.priorityTextView.background =
            binding.context.getDrawableResource(priority.priorityDrawableResId)
    }

    /**
     * A null priority leaves the priority views as they were; otherwise TaskItemFactory maps the
     * string to a badge.
     */
    private fun bindPriority(priority: String?) {
        if (priority != null) {
            val priorityBadge =
                TaskItemFactory.getPriorityBadge(priority)
            setPriority(priorityBadge)
        }
    }

    /**
     * Completed status always shows the completed label. Otherwise shouldBind decides: true shows
     * the close label with the open icon, and false hides the label, as the document task path
     * asks.
     */
    private fun bindViewTask(
        taskAssignmentStatus: TaskAssignmentStatus,
        hasActions: Boolean,
        shouldBind: Boolean = true
    ) {
        if (taskAssignmentStatus == TaskAssignmentStatus.COMPLETED) {
            showCompletedLabel()
        } else {
            if (shouldBind) {
                showActionLabel(
                    getCloseLabelRes(hasActions),
                    R.drawable.ic_open
                )
            } else {
                binding.viewTaskTextView.hide()
            }
        }
    }

    /**
     * Viewers get no label and no row tap. Every other user type, including null, gets the
     * complete label with the edit icon and a tap that reports COMPLETE_EXTERNAL_TASK.
     */
    private fun bindFallbackAction(
        action: TaskPageAction.TaskItemAction,
        hasActions: Boolean,
        hasDelete: Boolean,
        listener: ((TaskAdapterItem) -> Unit)?
    ) {
        if (action.userType == TaskUserType.TASK_VIEWER) {
            binding.viewTaskTextView.hide()
            itemView.setOnClickListener(null)
        } else {
            showActionLabel(R.string.complete_action, R.drawable.ic_edit)
            itemView.setOnClickListener(
                CompleteExternalTaskClickListener(listener, action, hasActions, hasDelete)
            )
        }
    }

    /**
     * hasActions true gives the assign-to-user label, false the assign-to-role label.
     */
    private fun selectAssignLabel(hasActions: Boolean): Int = if (hasActions) {
        R.string.assign_task_to_user
    } else {
        R.string.assign_task_to_role
    }

    /**
     * Each listener below keeps the action and flags from bind time, and on a tap builds a fresh
     * item with its own TaskActionType. A null listener makes the tap do nothing, and a later bind
     * swaps in a new listener instance.
     */
    private class ViewTaskClickListener(
        private val listener: ((TaskAdapterItem) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean,
        private val hasDelete: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.VIEW_TASK,
                    hasActions,
                    hasDelete
                )
            )
        }
    }

    /**
     * Set on the container only, so a tap there reports ASSIGN_TASK instead of VIEW_TASK.
     */
    private class AssignTaskClickListener(
        private val listener: ((TaskAdapterItem) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean,
        private val hasDelete: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.ASSIGN_TASK,
                    hasActions,
                    hasDelete
                )
            )
        }
    }

    /**
     * Long-press handler for deletable form and external rows; the long listener also receives the
     * pressed view, alongside the item tagged DELETE_ACTION.
     */
    private class DeleteLongClickListener(
        private val hasDelete: Boolean,
        taskType: TaskType?,
        private val listener: ((TaskAdapterItem, View) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean
    ) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.DELETE_ACTION,
                    hasActions,
                    hasDelete
                ),
                v as View
            )
            // Returning true consumes the long press, so Android does not deliver the regular
            // click on the same view when the finger lifts.
            return true
        }
    }

    /**
     * Used by the document task path for a tap anywhere on the row.
     */
    private class UnknownTaskTypeClickListener(
        private val listener: ((TaskAdapterItem) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean,
        private val hasDelete: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.UNKNOWN_TASK_TYPE,
                    hasActions,
                    hasDelete
                )
            )
        }
    }

    /**
     * Reports the same action type as UnknownTaskTypeClickListener, but it is the handler
     * installed for task types bind does not list.
     */
    private class DefaultTaskClickListener(
        private val listener: ((TaskAdapterItem) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean,
        private val hasDelete: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.UNKNOWN_TASK_TYPE,
                    hasActions,
                    hasDelete
                )
            )
        }
    }

    /**
     * Installed by bindFallbackAction for non-viewer rows on the external task path that are not
     * completed.
     */
    private class CompleteExternalTaskClickListener(
        private val listener: ((TaskAdapterItem) -> Unit)?,
        private val action: TaskPageAction.TaskItemAction,
        private val hasActions: Boolean,
        private val hasDelete: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke(
                TaskItemFactory.createPagingItem(
                    action,
                    TaskActionType.COMPLETE_EXTERNAL_TASK,
                    hasActions,
                    hasDelete
                )
            )
        }
    }

    /**
     * Items whose type is not a TaskItemAction leave the row exactly as last bound. The smart cast
     * lets action be used as a TaskItemAction, and both document task types share one path.
     */
    override fun bind(
        taskAdapterItem: TaskAdapterItem,
        listener: ((TaskAdapterItem) -> Unit)?,
        longListener: ((TaskAdapterItem, View) -> Unit)?
    ) {
        if (taskAdapterItem.taskAdapterItemType is TaskPageAction.TaskItemAction) {
            val action = taskAdapterItem.taskAdapterItemType
            val taskType = action.taskValue.taskType
            // This runs before the type dispatch, so every task type gets its long-click handler
            // set or cleared, and its container's click handler cleared, so that a tap there reaches
            // the row as on a fresh row (form rows set it again).
            bindLongClick(
                taskType,
                action,
                taskAdapterItem.hasActionsSupport,
                taskAdapterItem.hasDeleteActionSupport,
                longListener
            )
            binding.container.setOnClickListener(null)
            binding.container.isClickable = false
            when (taskType) {
                TaskType.FORM -> {
                    bindAssigneeTask(
                        action,
                        taskAdapterItem.hasActionsSupport,
                        taskAdapterItem.hasDeleteActionSupport,
                        listener
                    )
                }

                TaskType.EXTERNAL -> {
                    bindAssignableTask(
                        action,
                        taskAdapterItem.hasActionsSupport,
                        taskAdapterItem.hasDeleteActionSupport,
                        listener
                    )
                }

                TaskType.DOCUMENT_VALIDATION,
                TaskType.DOCUMENT_CLASSIFICATION -> {
                    bindCommonTask(
                        action,
                        taskAdapterItem.hasActionsSupport,
                        taskAdapterItem.hasDeleteActionSupport,
                        listener
                    )
                }

                else -> {
                    bindDefaultTask(
                        action,
                        taskAdapterItem.hasActionsSupport,
                        taskAdapterItem.hasDeleteActionSupport,
                        listener
                    )
                }
            }
        }
    }

    /**
     * Rows here have no horizontal scroll view to report, so callers get null.
     */
    override fun getScrollView(): CustomHorizontalScrollView? = null
}
