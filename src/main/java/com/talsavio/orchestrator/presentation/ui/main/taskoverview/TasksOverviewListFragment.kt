/*
 * Shows the task list for one assignment-status tab inside a parent fragment that must implement
 * TasksOverviewCallbacks. Clicks from the adapter, menu, sort sheet and dialogs go to the view
 * model. The view model's LiveData streams come back to fill or sort the adapter, swap in
 * empty-state views, and open dialogs, progress messages and toasts. Loading, state and error
 * streams are also passed to the parent's observers. onViewCreated must bind the parent, attach
 * the adapter and register observers before it sends the tab argument.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list.TasksOverviewListFragmentViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.trackTaskAssignmentChangedEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.databinding.FragmentTasksOverviewListBinding
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showExternalTaskCompletedSuccessToast
import com.talsavio.orchestrator.misc.extensions.showExternalTaskCompletionDialog
import com.talsavio.orchestrator.misc.extensions.displayUnAssignTaskConfirmation
import com.talsavio.orchestrator.misc.extensions.showUnknownTaskDialog
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.scroll.NestedScrollEndListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskListCallbacks
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.taskitems.TaskListAdapter
import com.talsavio.orchestrator.presentation.ui.main.taskassign.TaskAssignDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.taskassign.UserAssignListener
import com.talsavio.orchestrator.presentation.ui.main.tasks.determineSearchAssignedEmptyStateText
import com.talsavio.orchestrator.presentation.ui.main.tasks.determineSearchEmptyStateText
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivity
import com.talsavio.orchestrator.presentation.ui.main.tasks.getTaskActionDescriptionRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getTaskActionTitleRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getTitleTextRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getToggleIconRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewCallbacks
import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.TaskSortDialog
import com.talsavio.orchestrator.presentation.ui.main.tasks.toActionSource
import com.talsavio.orchestrator.presentation.ui.main.tasks.toActionType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own list-state view and as the sort sheet's listener, so the view model and the
 * TaskSortDialog call back into this class.
 */
class TasksOverviewListFragment : Fragment(), ListStateView<TaskAdapterItem>, TaskListCallbacks {

    private val binding by viewBinding(FragmentTasksOverviewListBinding::bind)
    private val viewModel by viewModel<TasksOverviewListFragmentViewModel>()
    private val analytics by inject<AnalyticsGateway>()
    /**
     * Set from the parent fragment at the start of onViewCreated. Every failure observer reads it,
     * so it must be set before any of them is registered.
     */
    private lateinit var taskErrorFailureObserverProvider: TasksOverviewCallbacks
    /**
     * Holds the filter menu item once the options menu is created. Until then it is null, and
     * filter-state updates pass null to showAppliedFilterIcon.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * One helper per fragment instance, shared by the assigning/deleting messages and the
     * list-visibility progress. It is dismissed when the view is destroyed.
     */
    private val progressDialog = ProgressDialogHelper()
    /**
     * Non-null only while a sort sheet opened by showSortSheet is showing. It is set when the
     * sheet opens, dismissed after a sort is picked, and cleared in onDismiss.
     */
    private var taskSortBottomSheet: TaskSortDialog? = null

    companion object {
        private const val TASK_STATUS = "TASK_STATUS"
        private const val TAG = "TasksOverviewListFragment"

        /**
         * Stores the status as its enum ordinal. readTaskStatusArgument passes that int to
         * onTabSelected, so reordering TaskAssignmentStatus changes which tab a stored argument
         * selects.
         */
        fun newInstance(taskStatus: TaskAssignmentStatus) = TasksOverviewListFragment().apply {
            val bundle = bundleOf(TASK_STATUS to taskStatus.ordinal)
            arguments = bundle
        }
    }

    /**
     * Created with the fragment so the filter menu action can launch through it. When a filter
     * result comes back, the view model clears its filters.
     */
    private val launcher = registerForFilterResult {
        viewModel.onClearFilters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: observeFailures reads taskErrorFailureObserverProvider, and reading an
        // unset lateinit throws.
        resolveErrorObserverProvider()
        // The adapter is attached before the observers. findTasksAdapter returns null while the
        // RecyclerView has no TaskListAdapter, so updates that arrived earlier would be dropped.
        setupRecyclerView()
        observeFailures()
        observeTasks()
        // Runs last, so whatever onTabSelected starts happens with the adapter and every observer
        // already in place.
        readTaskStatusArgument()
    }

    /**
     * Does not touch views directly. It asks the view model to emit an empty state, and the
     * empty-state observer then renders it.
     */
    override fun showEmptyState() {
        viewModel.emitEmptyState()
    }

    override fun showContentState() {
        binding.apply {
            recyclerView.show()
            includeTaskOverviewEmptyState.emptyStateLayout.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(TAG)
        // Without this the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated here. The item is looked up in the menu passed in, and findItem
        // gives null when no item has this id.
        filterMenuItem = menu.findItem(R.id.action_filter)
        // Sets the icon from the current filter state when the menu is built. Later changes arrive
        // through the filter-applied observer.
        showAppliedFilterIcon(filterMenuItem, viewModel.isFilterAppliedNow)
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun onFilterChanged() {
        viewModel.startSearch()
    }

    fun reloadTasks() {
        viewModel.resetSearchMode()
        // Re-applies the list state from the adapter's data count. This is skipped when no
        // TaskListAdapter is attached.
        findTasksAdapter()?.let { adapter ->
            ListStateView.StateHelper.applyState(this, adapter.dataCount)
        }
        // Undoes the image hiding done by showTasksState, so the next empty state shows its image
        // again.
        binding.includeTaskOverviewEmptyState.emptyStateImageView.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                // The screen event depends on the feature flag, FILTER_ACTIONS or FILTER_TASKS,
                // via getAnalyticsFilter.
                analytics.trackScreenEvent(getAnalyticsFilter())
                startFilterActivity(ListPageType.TASKS.label, launcher)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tasks_overview_list, container, false)
    }

    fun onRetryClicked() {
        viewModel.loadTasks()
    }

    override fun onDestroyView() {
        // Dismissed before super so the progress dialog does not outlive the view it was shown
        // for.
        progressDialog.dismissProgress()
        super.onDestroyView()
    }

    override fun onTaskSortSelected(taskSortItem: TaskSortItem) {
        // Applies the sort first, then closes the sheet. If the sheet is already gone the dismiss
        // is skipped.
        viewModel.onSortChanged(taskSortItem)
        taskSortBottomSheet?.dismiss()
    }

    override fun onDismiss() {
        // Called when the sort sheet goes away, so a later sort selection does not dismiss a stale
        // dialog.
        taskSortBottomSheet = null
    }

    private fun resolveErrorObserverProvider() {
        // This fragment only works as a child of a fragment implementing
        // TasksOverviewCallbacks. Any other host fails fast here rather than on the
        // first lateinit access.
        if (parentFragment is TasksOverviewCallbacks)
            taskErrorFailureObserverProvider = parentFragment as TasksOverviewCallbacks
        else
            throw IllegalStateException(parentFragment.toString() + " must implement TasksOverviewCallbacks")
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The dimension is truncated to whole pixels for the item spacing, e.g. 16.7px becomes
            // 16.
            val spacing = resources.getDimension(R.dimen.default_header_margin).toInt()
            addItemDecoration(SpacingItemDecoration(spacing))
            // Three callbacks in order: task click, task action click (its second argument is
            // ignored), and filter click. Each is forwarded to the view model.
            val taskAdapter = TaskListAdapter(
                { taskAdapterItem ->
                    viewModel.onTaskClicked(taskAdapterItem)
                },
                { taskAdapterItem, _ ->
                    viewModel.onTaskActionClicked(taskAdapterItem)
                },
                {
                    viewModel.onFilterClicked()
                }
            )
            addPagingLayoutListener(this, R.dimen.default_placeholder_size, taskAdapter)

            adapter = taskAdapter
        }

        binding.scrollView.setOnScrollChangeListener(object : NestedScrollEndListener() {
            // Tells the scroll listener a load is running while the view model reports
            // connectivity pending, presumably so onLoadMore is held back meanwhile.
            override val isLoading: Boolean
                get() = viewModel.isConnectivityPending

            override fun onLoadMore() {
                // Reaching the end of the nested scroll asks the view model to retry loading
                // rather than to start a new request here.
                viewModel.onRetryLoad()
            }
        })

        // Called after the adapter is attached, so the sort header event has an adapter to reach.
        viewModel.showSortHeader()
    }

    private fun observeFailures() {
        viewModel.connectivityState.observe(viewLifecycleOwner) {
            // Connectivity commands are shown by the parent's responseDisplayer, not by this
            // fragment.
            taskErrorFailureObserverProvider.responseDisplayer.handleCommand(it)
        }

        // These three streams are handed straight to observers owned by the parent, so the parent
        // sees them without this fragment reading them.
        viewModel.tasksResultLiveData().observe(viewLifecycleOwner, taskErrorFailureObserverProvider.taskCountsLoading)
        viewModel.pagedTasksLiveData.observe(viewLifecycleOwner, taskErrorFailureObserverProvider.taskCountsState)
        viewModel.unpagedTasksLiveData.observe(viewLifecycleOwner, taskErrorFailureObserverProvider.taskCountsError)

        // Forwards each network state to the adapter, e.g. the error state set by
        // handleTasksFailure.
        viewModel.getNetworkState().observe(viewLifecycleOwner) { networkState ->
            findTasksAdapter()?.setNetworkState(networkState)
        }

        // The same stream also goes to the parent's taskCountsState observer. Here each value is
        // treated as a failure and routed by its failure type.
        viewModel.pagedTasksLiveData.observe(viewLifecycleOwner) { failure ->
            handleTasksFailure(failure)
        }
    }

    private fun observeTasks() {
        viewModel.getTasksLiveData().observe(viewLifecycleOwner) { tasks ->
            ListStateView.StateHelper.applyItems(this, tasks)
            findTasksAdapter()?.setData(tasks)
        }

        viewModel.getFilteredTasksLiveData().observe(viewLifecycleOwner) { tasksAdapterItems ->
            findTasksAdapter()?.appendData(tasksAdapterItems)
        }

        viewModel.getEmptyStateEventsLiveData().observe(viewLifecycleOwner) { emptyState ->
            showEmptyStateText(emptyState)
        }

        viewModel.getUnavailableUserEventLiveData().observe(viewLifecycleOwner) {
            showAccessDenied()
        }

        viewModel.getFilterAppliedState().observe(viewLifecycleOwner) { filterApplied ->
            showAppliedFilterIcon(filterMenuItem, filterApplied)
        }

        viewModel.getAssigningStateEvents().observe(viewLifecycleOwner) { state ->
            when(state) {
                // Each assigning or deleting state shows a progress message, whose text resource
                // depends on the feature flag. Any other state closes the progress dialog.
                TaskProgressState.ASSIGNING_TASK -> showMessage(viewModel.isSupportFeatureEnabled.getToggleIconRes())
                TaskProgressState.UN_ASSIGNING_TASK -> showMessage(viewModel.isSupportFeatureEnabled.getTitleTextRes())
                TaskProgressState.DELETING_ACTION -> showMessage(R.string.deleting)
                else -> progressDialog.dismissProgress()
            }
        }

        viewModel.getSelectedTaskIdLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                // removeTaskById returns null when no adapter is attached and false when nothing
                // was removed. Only true re-applies the list state.
                findTasksAdapter()?.removeTaskById(it)?.let { taskRemovedByActionType ->
                    if (taskRemovedByActionType)
                        // Uses the remaining task count, or 0 if the adapter can no longer be
                        // found, e.g. removing the last task gives 0.
                        ListStateView.StateHelper.applyState(this, findTasksAdapter()?.taskCount ?: 0)
                }
            }
        }

        viewModel.getTaskActionEventLiveData().observe(viewLifecycleOwner) { navigationCommand ->
            handleNavigation(navigationCommand)
        }

        viewModel.refreshEventsLiveData.observe(viewLifecycleOwner) {
            // A refresh shows the list again and fills it with placeholders until new data
            // arrives.
            showContentState()
            findTasksAdapter()?.loadPlaceholders()
        }

        viewModel.getNavigationEventLiveData().observe(viewLifecycleOwner) { trackFormAnalyticsCommand ->
            trackFormAnalytics(trackFormAnalyticsCommand)
        }

        viewModel.getTaskSelectionEventLiveData().observe(viewLifecycleOwner) {
            // The user confirms first. Only a confirmed task reaches onUnassignTask.
            displayUnAssignTaskConfirmation(viewModel.isSupportFeatureEnabled, it) { taskValue ->
                viewModel.onUnassignTask(taskValue)
            }
        }

        viewModel.getSearchStateEvents().observe(viewLifecycleOwner) {
            showTasksState(it)
        }

        viewModel.getCompleteExternalTaskEventLiveData().observe(viewLifecycleOwner) { task ->
            showExternalTaskCompletionDialog(viewModel.isSupportFeatureEnabled) {
                viewModel.onCompleteExternalTaskConfirmed(task)
            }
        }

        viewModel.getReloadEventLiveData().observe(viewLifecycleOwner) {
            showExternalTaskCompletedSuccessToast(viewModel.isSupportFeatureEnabled)
        }

        viewModel.getFilterSelectionEventLiveData().observe(viewLifecycleOwner) { taskSortType ->
            showSortSheet(taskSortType)
        }

        viewModel.taskSortEvent.observe(viewLifecycleOwner) {
            // Sorting happens inside the adapter. The event also says whether the banner should be
            // hidden.
            findTasksAdapter()?.sortTasks(it.sortType, it.shouldHideBanner)
        }

        viewModel.clearFiltersLiveData.observe(viewLifecycleOwner) {
            findTasksAdapter()?.loadPlaceholders()
        }

        viewModel.getTaskAdapterItemUpdatesLiveData().observe(viewLifecycleOwner) { tasksAdapterItem ->
            findTasksAdapter()?.addTask(tasksAdapterItem)
        }

        viewModel.getOpenTaskEventLiveData().observe(viewLifecycleOwner) { taskValue ->
            showUnknownTaskDialog(taskValue, viewModel.isSupportFeatureEnabled)
        }

        viewModel.taskListVisibilityLiveData.observe(viewLifecycleOwner) { showProgressBar ->
            activity?.apply {
                if (showProgressBar)
                    progressDialog.showProgress(this)
                else
                    progressDialog.dismissProgress()
            }
        }

        viewModel.getSelectTaskEventLiveData().observe(viewLifecycleOwner) { taskValue ->
            showConfirmationDialog(taskValue)
        }

        viewModel.errorMessagesLiveData.observe(viewLifecycleOwner) {
            showCustomToast(it)
        }

        viewModel.getSortSelectionEventLiveData().observe(viewLifecycleOwner) {
            // The event value is ignored. Every emission shows the deleted-success toast.
            showCustomToast(getString(R.string.action_deleted_success_message))
        }
    }

    private fun handleTasksFailure(failure: ApiFailureWithValue<TaskDataSource.LoadType>) {
        // An access-denied failure replaces the list with the access-denied message. Every other
        // failure type is shown through the parent and marks the adapter's network state as an
        // error.
        when (failure.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> {
                showAccessDenied()
            }
            else -> {
                taskErrorFailureObserverProvider.successFailureDisplayer.showApiFailure(failure.apiFailureResponse)
                findTasksAdapter()?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun handleNavigation(event: TaskEvent) {
        when (event) {
            is TaskEvent.TaskSelectedEvent -> {
                // Opens the assign dialog. A user picked there is passed to onAssignTask by id.
                showAssignTaskDialog(
                    event.taskValue,
                )
            }
            is TaskEvent.TaskUserSelectedEvent -> {
                activity?.apply {
                    // The keyboard is hidden before leaving for the form, so it does not stay open
                    // over the new screen.
                    hideSoftKeyboard()
                    TaskFormActivity.start(
                        context = this,
                        taskValue = event.taskValue,
                        tasksOriginScreenType = viewModel.isSupportFeatureEnabled.toActionSource(),
                        taskAnalyticsUserType = event.taskUserType.toAnalyticsType()
                    )
                }
            }
            is TaskEvent.DeviceActionCountEvent -> {
                activity?.apply {
                    supportFragmentManager.let {
                        // Shown on the activity's fragment manager with a fixed tag.
                        RateAppDialogFragment.newInstance(event.deviceActionCountType)
                            .show(it, "RateAppDialogFragment")
                    }
                }
            }
            else -> {
                // no op
            }
        }
    }

    private fun showAccessDenied() {
        binding.apply {
            recyclerView.hide()
            includeTaskOverviewEmptyState.emptyStateLayout.show()
            // Reuses the empty-state layout for the access-denied message and leaves the image as
            // it was.
            includeTaskOverviewEmptyState.emptyStateHeaderTextView.setText(R.string.access_denied_error)
        }
    }

    private fun showTasksState(pair: Pair<TaskUserType, TaskAssignmentStatus>) {
        binding.apply {
            recyclerView.hide()
            includeTaskOverviewEmptyState.emptyStateLayout.show()
            // The search state shows text without the image. showEmptyStateText and reloadTasks
            // show it again.
            includeTaskOverviewEmptyState.emptyStateImageView.hide()
            includeTaskOverviewEmptyState.emptyStateHeaderTextView.text = getEmptyStateText(pair)
        }
    }

    private fun getEmptyStateText(pair: Pair<TaskUserType, TaskAssignmentStatus>): String {
        // Only a TASK_ADMIN on a tab other than UNASSIGNED gets the assigned-search text. For
        // example, TASK_ADMIN with UNASSIGNED, or any other user type, gets the general search
        // text.
        return if (pair.first == TaskUserType.TASK_ADMIN && pair.second != TaskAssignmentStatus.UNASSIGNED) {
            getString(determineSearchAssignedEmptyStateText(viewModel.isSupportFeatureEnabled))
        } else {
            getString(determineSearchEmptyStateText(viewModel.isSupportFeatureEnabled))
        }
    }

    private fun showEmptyStateText(state: TaskEmptyState) {
        binding.apply {
            recyclerView.hide()
            val emptyStateBinding = includeTaskOverviewEmptyState
            emptyStateBinding.emptyStateLayout.show()
            emptyStateBinding.emptyStateImageView.show()
            // When no resource id is found the header text is set to null, so the header shows no
            // text.
            emptyStateBinding.emptyStateHeaderTextView.text = getEmptyMessageResId(state)?.let {
                getString(it)
            }

        }
    }

    private fun getEmptyMessageResId(emptyType: TaskEmptyState): Int? {
        return when {
            // The feature flag picks which lookup turns the empty state into a string resource.
            // Either lookup may return null.
            viewModel.isSupportFeatureEnabled -> getTaskActionTitleRes(emptyType)
            else -> getTaskActionDescriptionRes(emptyType)
        }
    }

    private fun getAnalyticsFilter(): AnalyticsScreenType {
        return if (viewModel.isSupportFeatureEnabled) {
            AnalyticsScreenType.FILTER_ACTIONS
        } else {
            AnalyticsScreenType.FILTER_TASKS
        }
    }

    private fun findTasksAdapter(): TaskListAdapter? {
        // The safe cast gives null when no adapter is attached or it is another type. Every caller
        // uses a null-safe call, so such updates are skipped.
        return binding.recyclerView.adapter as? TaskListAdapter
    }

    private fun readTaskStatusArgument() {
        // Only a missing arguments bundle skips the call. If the key is absent, getInt returns 0
        // and that is passed on as the ordinal.
        arguments?.getInt(TASK_STATUS)?.let { taskStatus ->
            viewModel.onTabSelected(taskStatus)
        }
    }

    private fun showConfirmationDialog(value: TaskValue) {
        activity?.apply {
            // Yes sends the task to onDeleteActionConfirmed. No has no listener and only closes
            // the dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete_title)
                .setMessage(R.string.confirm_delete_action)
                .setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.onDeleteActionConfirmed(value)
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    private fun trackFormAnalytics(event: TaskAnalyticsEvent) {
        when (event) {
            is TaskAnalyticsEvent.AssignTask -> {
                // The event is tracked only when it carries an analytics user type. A null value
                // returns from the whole function before anything is tracked.
                analytics.trackTaskAssignmentChangedEvent(
                    viewModel.isSupportFeatureEnabled.toActionType(),
                    event.taskAssignmentType,
                    event.analyticsUserType ?: return,
                    TaskAnalyticsType.FORM,
                    viewModel.isSupportFeatureEnabled,
                )
            }
            else -> {
                // no op
            }
        }

    }

    private fun showAssignTaskDialog(taskValue: TaskValue) {
        activity?.apply {
            supportFragmentManager.let {
                // The listener passes the picked user's id to the view model. The dialog is shown
                // on the activity's fragment manager under this fragment's tag.
                TaskAssignDialogFragment.newInstance(taskValue,
                    object : UserAssignListener {
                        override fun onUserAssigned(
                            taskValue: TaskValue,
                            assignedTaskUser: TaskUserValue
                        ) {
                            viewModel.onAssignTask(taskValue, assignedTaskUser.id)
                        }
                    })
                    .show(it, TAG)
            }
        }
    }

    private fun showSortSheet(sortType: TaskSortType) {
        taskSortBottomSheet = TaskSortDialog.newInstance(sortType).apply {
            // This fragment is the listener, so a sort choice reaches onTaskSortSelected and the
            // sheet's dismissal reaches onDismiss.
            sortListener = this@TasksOverviewListFragment
            // The sheet is shown on this fragment's parent fragment manager.
            show(this@TasksOverviewListFragment.parentFragmentManager, "TaskSortBottomSheetFragment")
        }
    }

    private fun showMessage(resId: Int) {
        activity?.apply {
            // Shows the progress dialog with the given message. It is skipped when no activity is
            // attached.
            progressDialog.showProgress(this, resId)
        }
    }
}
