/*
 * Shows the task sort options as a bottom sheet, marks the option passed to newInstance as
 * selected, and reports taps and dismissal to sortListener. The dialog is itself the click
 * callback handed to TaskSortAdapter, so a tap arrives at invoke and is forwarded from there. In
 * onViewCreated the adapter must be installed before applySelectedSort runs, because sortAdapter
 * reads it back from the RecyclerView. Dismissing notifies the listener once and then drops it.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.BottomSheetTaskSortDialogBinding
import com.talsavio.orchestrator.misc.extensions.addDividerItemDecoration
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskListCallbacks
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskSortAdapter
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.createTaskSortItems

/**
 * Implementing the function type lets the dialog be passed directly as the adapter's click
 * listener.
 */
class TaskSortDialog : BottomSheetDialogFragment(), (@ParameterName("taskSortItem") TaskSortItem) -> Unit {

    private val binding by viewBinding(BottomSheetTaskSortDialogBinding::bind)
    /**
     * Read from the RecyclerView on each access, so it is null until setupRecyclerView has run or
     * if another adapter type is set.
     */
    private val sortAdapter: TaskSortAdapter?
        get() = binding.recyclerView.adapter as? TaskSortAdapter
    /**
     * Not stored in arguments, so a freshly created instance starts with null and ignores taps
     * until a caller assigns it.
     */
    var sortListener: TaskListCallbacks? = null

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addDividerItemDecoration()
            // this@TaskSortDialog is needed because inside apply the receiver is the RecyclerView.
            adapter = TaskSortAdapter(clickListener = this@TaskSortDialog)
        }
    }

    private fun applySelectedSort() {
        // Ordinal of the selected TaskSortType, 0 when no arguments are set
        val selectedTaskSortType = arguments?.getInt(TASK_SORT_TYPE_KEY) ?: 0
        // Bundle.getInt also yields 0 when the key is missing, so an unset sort selects the first
        // ordinal.
        sortAdapter?.setTaskSortItems(createTaskSortItems(selectedTaskSortType))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        applySelectedSort()
        // Closing here goes through onDismiss, so the listener is notified just as for a swipe or
        // outside tap.
        binding.image.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sortListener?.onDismiss()
        // Cleared so a later dismiss does not notify the caller again and the dialog stops
        // referencing it.
        sortListener = null
    }

    override fun invoke(taskSortItem: TaskSortItem) {
        sortListener?.onTaskSortSelected(taskSortItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_AppCompat_Dark_ActionBar)
    }

    /**
     * The binding delegate binds to this inflated view, so binding is only usable from
     * onViewCreated on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_task_sort_dialog, container, false)

    companion object {
        private const val TASK_SORT_TYPE_KEY = "TASK_SORT_TYPE"

        fun newInstance(selectedTaskSortType: TaskSortType): TaskSortDialog {
            return TaskSortDialog().apply {
                // Only the ordinal is stored; the reader maps it back through createTaskSortItems,
                // so reordering TaskSortType changes which item is selected.
                arguments = Bundle().apply { putInt(TASK_SORT_TYPE_KEY, selectedTaskSortType.ordinal) }
            }
        }
    }
}
