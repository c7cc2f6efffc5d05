/*
 * Binds one trigger row: a message line, the summary rows and, for viewable task triggers, an
 * expandable section with a task button. bind sets the message font and text and the summary rows.
 * If canViewTask passes, it picks a loading, error or detail state from taskValue and errorResId,
 * sets the expand icon and wires both click listeners. Exactly one state helper runs per bind, and
 * each sets the visibility of an overlapping group of views. Clicks reach the adapter's callback
 * as a copy of the model whose clickType names the TriggerAction.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTriggerBinding
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel.TriggerStatus
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel.TriggerType
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import com.talsavio.orchestrator.presentation.ui.main.tasks.getFilterIconRes
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.getPendingLabelRes
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

public class TriggerViewHolder(
        private val binding: ItemTriggerBinding
) : DataViewHolder<TriggerViewHolderDataModel>(
    binding.root
) {

    /**
     * Returns null because this row has no horizontal scroll view.
     */
    override fun getScrollView(): CustomHorizontalScrollView? = null

    override fun bind(
            dataValue: TriggerViewHolderDataModel,
            onItemBound: ((TriggerViewHolderDataModel) -> Unit)?,
            onItemBoundWithView: ((TriggerViewHolderDataModel, View) -> Unit)?
    ) {
        val rowsBuilder = TriggerRowsBuilder(dataValue)

        // The raw numbers are font resources for the message text
        when (val message = dataValue.triggerValue.triggerMessage) {
            // A null message and an empty message both fall back to the localized no-message text,
            // each with its own font.
            null,
            "" -> setMessage(
                2131296258,
                itemView.context.getString(R.string.trigger_no_message)
            )
            else -> setMessage(2131296260, message)
        }
        binding.rowsTop.setRowEntries(rowsBuilder.getSummaryRows())

        // When the gate fails, hideExpandedViews runs and this bind sets no click listeners.
        when (dataValue.canViewTask()) {
            false -> hideExpandedViews()
            true -> {
                binding.expandButtonLayout.show()

                // With no task loaded yet, errorResId decides between the progress state and an
                // error message; a loaded task shows its detail rows and the task button.
                when (dataValue.taskValue) {
                    null -> when (val errorResId = dataValue.errorResId) {
                        null -> showEmptyState()
                        else -> showError(errorResId)
                    }
                    else -> {
                        showTaskDetails(rowsBuilder)
                        bindTaskButtonLabel(
                            dataValue.taskValue,
                            dataValue.hasActionsSupport
                        )
                    }
                }

                // Runs after the state helpers; on this path it is the only place that shows or
                // hides expandedInfoLayout, keyed on isExpanded.
                updateExpandIcon(dataValue)
                bindClickListeners(onItemBound, dataValue)
            }
        }
    }

    /**
     * True only for a TASK trigger in READY status when hasViewTaskPermission is set; any other
     * combination hides the expandable part.
     */
    private fun TriggerViewHolderDataModel.canViewTask() = this.hasViewTaskPermission &&
            this.triggerType() == TriggerType.TASK &&
            this.triggerStatus() == TriggerStatus.READY

    /**
     * Loading state: the loading area shows its progress layout, while the info rows, error text
     * and task button are hidden.
     */
    private fun showEmptyState() = with(binding) {
        expandedLoadingLayout.show()
        expandedInfoRowLayout.hide()
        triggerExpandInclude.triggerExpandProgressLayout.show()
        triggerErrorTextView.hide()
        viewTaskButtonLayout.hide()
    }

    /**
     * Also shows expandButtonLayout again and rebuilds the info rows from getDetailRows on every
     * bind.
     */
    private fun showTaskDetails(rowsBuilder: TriggerRowsBuilder) = with(binding) {
        expandedLoadingLayout.hide()
        triggerExpandInclude.triggerExpandProgressLayout.hide()
        triggerErrorTextView.hide()
        expandedInfoRowLayout.show()
        expandButtonLayout.show()
        expandedInfoRowLayout.setRowEntries(rowsBuilder.getDetailRows())
    }

    /**
     * The error state reuses the loading area but swaps its progress layout for the error text,
     * and it hides the task button.
     */
    private fun showError(@StringRes messageRes: Int) = with(binding) {
        expandedLoadingLayout.show()
        expandedInfoRowLayout.hide()
        triggerExpandInclude.triggerExpandProgressLayout.hide()
        viewTaskButtonLayout.hide()
        triggerErrorTextView.show()
        triggerErrorTextView.text = itemView.context.getText(messageRes)
    }

    /**
     * Hides expandedInfoLayout directly, because updateExpandIcon, which otherwise controls it, is
     * not called on this path.
     */
    private fun hideExpandedViews() = with(binding) {
        expandButtonLayout.hide()
        expandedInfoLayout.hide()
        expandedLoadingLayout.hide()
        expandedInfoRowLayout.hide()
        viewTaskButtonLayout.hide()
    }

    private fun setMessage(
            fontRes: Int,
            message: String
    ) = with(binding) {
        labelMiddle.typeface = ResourcesCompat.getFont(itemView.context, fontRes)
        labelMiddle.text = message
    }

    /**
     * Both listeners report through the same callback, passed in as onItemBound, and a null
     * callback makes clicks do nothing. The task button's action is worked out at click time from
     * the bound model's taskType.
     */
    private fun bindClickListeners(
            onItemClicked: ((TriggerViewHolderDataModel) -> Unit)?,
            dataValue: TriggerViewHolderDataModel
    ) = with(binding) {
        viewTaskButtonLayout.setOnClickListener {
            onItemClicked?.invoke(
                withAction(
                    dataValue,
                    mapTaskTypeToAction(dataValue.taskValue?.taskType)
                )
            )
        }
        expandButtonLayout.setOnClickListener {
            onItemClicked?.invoke(
                withAction(
                    dataValue,
                    TriggerAction.EXPAND
                )
            )
        }
    }

    /**
     * Only EXTERNAL tasks reach this method. An incomplete one shows the button with the pending
     * label, while a completed one, or a null isCompleted, hides it.
     */
    private fun bindTaskButton(
            taskValue: TaskValue?,
            hasActionsSupport: Boolean
    ) {
        when (taskValue?.isCompleted) {
            false -> showTaskButton(getPendingLabelRes(hasActionsSupport))
            else -> binding.viewTaskButtonLayout.hide()
        }
    }

    private fun showTaskButton(@StringRes labelRes: Int) {
        binding.viewTaskButtonLayout.show()
        binding.labelBottom.setText(labelRes)
    }

    /**
     * For EXTERNAL tasks the button depends on completion. Every other type, including null,
     * always shows the button, labelled by getFilterIconRes on the actions flag.
     */
    private fun bindTaskButtonLabel(
            taskValue: TaskValue?,
            hasActionsSupport: Boolean
    ) {
        when (taskValue?.taskType) {
            TaskType.EXTERNAL -> bindTaskButton(taskValue, hasActionsSupport)
            else -> showTaskButton(hasActionsSupport.getFilterIconRes())
        }
    }

    // The raw numbers are the collapse and expand arrow drawables
    private fun updateExpandIcon(model: TriggerViewHolderDataModel) {
        when (model.isExpanded) {
            true -> {
                binding.expandedInfoLayout.show()
                binding.expandIconImageView.setDrawable(
                    2131231042
                )
            }
            false -> {
                binding.expandedInfoLayout.hide()
                binding.expandIconImageView.setDrawable(
                    2131231041
                )
            }
        }
    }

    /**
     * Maps the task type for the task button: EXTERNAL completes, FORM views, and any other type
     * or a null one is reported as UNSUPPORTED_TASK.
     */
    private fun mapTaskTypeToAction(taskType: TaskType?) = when (taskType) {
        TaskType.EXTERNAL -> TriggerAction.COMPLETE_TASK
        TaskType.FORM -> TriggerAction.VIEW_TASK
        else -> TriggerAction.UNSUPPORTED_TASK
    }

    /**
     * Builds a new model rather than changing the bound one, so the bound model keeps its
     * clickType and the action travels only in the copy handed to the callback.
     */
    private fun withAction(
            model: TriggerViewHolderDataModel,
            action: TriggerAction
    ) = TriggerViewHolderDataModel(
        triggerValue = model.triggerValue,
        clickType = action,
        taskValue = model.taskValue,
        errorResId = model.errorResId,
        isExpanded = model.isExpanded,
        hasActionsSupport = model.hasActionsSupport
    )

    public companion object {

        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // still passed so the view's layout params are resolved against it.
        public fun create(parent: ViewGroup): TriggerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemTriggerBinding.inflate(
                inflater,
                parent,
                false
            )

            return TriggerViewHolder(binding)
        }
    }
}
