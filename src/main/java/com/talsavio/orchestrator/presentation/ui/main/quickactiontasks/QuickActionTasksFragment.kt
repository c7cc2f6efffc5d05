/*
 * Shows a list of quick-action tasks in a RecyclerView and turns each LiveData stream of
 * QuickActionTasksViewModel into UI work: list updates, paging and error displayers, progress
 * dialogs, confirmation dialogs, toasts, the sort sheet and navigation. onViewCreated wires
 * everything in a fixed order. The displayers come first because observers registered later call
 * into them. Then come the list, refresh, empty state, clicks, observers and any notification
 * arguments, and the first load is last. User input such as item clicks, deletions, sort choices
 * and dialog results goes to the view model, which answers with events that this fragment
 * observes. The fragment keeps references to the open sort sheet and tutorial dialog so it can
 * dismiss or clear them later.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.trackTaskAssignmentChangedEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.databinding.FragmentQuickActionTasksBinding
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showExternalTaskCompletedSuccessToast
import com.talsavio.orchestrator.misc.extensions.showExternalTaskCompletionDialog
import com.talsavio.orchestrator.misc.extensions.displayUnAssignTaskConfirmation
import com.talsavio.orchestrator.misc.extensions.showUnknownTaskDialog
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.logHiddenChanged
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.TitleChangeListener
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
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.getStatusTextRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.resolveQuickActionCategory
import com.talsavio.orchestrator.presentation.ui.main.tasks.toQuickActionSource
import com.talsavio.orchestrator.presentation.ui.main.tasks.toQuickActionType
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.tutorial.QuickTabTasksTutorialDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TaskTutorialType
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialListener
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialResult
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingsActivity
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Receives the sort sheet's callbacks through onTaskSortSelected and onDismiss. It also serves as
 * the ListStateView that the shared state helper switches between the list and the empty layout.
 */
class QuickActionTasksFragment : Fragment(), ListStateView<TaskAdapterItem>, TaskListCallbacks {

    /**
     * The binding is read from onViewCreated and from observers bound to viewLifecycleOwner, so
     * those reads happen while the view exists.
     */
    private val binding by viewBinding(FragmentQuickActionTasksBinding::bind)
    private val viewModel: QuickActionTasksViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Shared by the dialogState and processingState observers, so whichever fires last decides
     * whether a progress dialog is showing. onDestroyView also dismisses it.
     */
    private val progressDialogHelper = ProgressDialogHelper()

    /**
     * Set in showSortBottomSheet and cleared in onDismiss, so onTaskSortSelected dismisses only a
     * sheet that is still open.
     */
    private var taskSortBottomSheet: TaskSortDialog? = null
    /**
     * Set when the tutorial is shown and cleared when it is cancelled. onDestroyView dismisses
     * whatever it still holds.
     */
    private var tutorialDialog: DialogFragment? = null

    /**
     * These three lateinit fields are assigned in setupDisplayers. The observers in
     * observeViewModel read them, so setupDisplayers must run first.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private lateinit var pagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<TaskDataSource.LoadType>
    private lateinit var pagingApiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the breadcrumb observer under a fixed tag once per fragment instance.
        addFragmentBreadcrumbObserver("QuickActionTasksFragment")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logHiddenChanged("QuickActionTasksFragment", hidden)
        // Only the transition back to visible reloads paging and logs the screen event. Hiding the
        // fragment is only logged.
        if (!hidden) {
            viewModel.refreshPaging()
            analytics.trackScreenEvent(resolveQuickActionCategory())
        }
    }

    // Arguments delivered after the fragment is attached are handled right away
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Before attachment the bundle simply waits, because onViewCreated calls
        // handleInitialArguments itself. Clearing arguments inside handleInitialArguments
        // re-enters this override with null, and that call stops at once because arguments?.run
        // skips a null bundle.
        if (isAdded) {
            handleInitialArguments()
        }
    }

    override fun onTaskSortSelected(taskSortItem: TaskSortItem) {
        // The view model gets the choice before the sheet closes. The safe call does nothing if
        // the sheet reference was already cleared.
        viewModel.onSortSelected(taskSortItem)
        taskSortBottomSheet?.dismiss()
    }

    override fun onDismiss() {
        // Dropping the reference here keeps a later onTaskSortSelected from dismissing a sheet
        // that is already gone.
        taskSortBottomSheet = null
    }

    /**
     * Only inflates the layout. The binding is bound lazily from this view by the viewBinding
     * delegate.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_quick_action_tasks, container, false)

    override fun onResume() {
        super.onResume()
        // When a parent fragment is hidden, both steps are skipped, so the notification dialog and
        // the screen event happen only for the visible screen.
        if (isTopMostParentFragmentVisible()) {
            viewModel.onShowNotificationDialog()
            analytics.trackScreenEvent(resolveQuickActionCategory())
        }
    }

    override fun onDestroyView() {
        // The loss-tolerant dismiss is used because the activity state may already be saved at
        // this point. Both dialogs are closed before the view goes away.
        tutorialDialog?.dismissAllowingStateLoss()
        progressDialogHelper.dismissProgress()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. Displayers must exist before observeViewModel reads them, and the
        // adapter must be set before observers call taskAdapter(). Arguments are handled before
        // loadTasks starts the first request.
        setupDisplayers()
        setupRecyclerView()
        setupSwipeRefresh()
        setupEmptyState()
        setupClickListeners()
        observeViewModel()
        handleInitialArguments()
        viewModel.loadTasks()
    }

    override fun showEmptyState() {
        // Does not change views itself. It asks the view model to publish the current role, and
        // the currentRole observer then runs updateEmptyState, which hides the list and shows the
        // empty layout for that role.
        viewModel.publishCurrentRole()
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedQuickActionTasksEmptyState.emptyStateLayout.hide()
    }

    private fun setupDisplayers() {
        // Precondition: activity and view are non-null, which holds when called from
        // onViewCreated. If either is null, the matching lateinit fields stay unassigned and the
        // observers that read them would throw.
        activity?.let { activity ->
            pagingApiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activity)
            // The two displayers built here need the view as well as the activity, while the
            // failure dialog displayer needs only the activity.
            view?.let { view ->
                apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                    view,
                    activity,
                    viewLifecycleOwner.lifecycle,
                    viewModel.getRetryCallback()
                )
                pagingApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                    view,
                    activity,
                    viewLifecycleOwner.lifecycle
                )
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            addOnScrollListener(
                object : RecyclerEndlessScrollListener(manager) {
                    override val isLoading get() = viewModel.shouldRefresh

                    override fun onLoadMore() {
                        viewModel.resetAndRefresh()
                    }
                }
            )
            // The margin dimension is truncated to whole pixels by toInt, so 16.75 becomes 16.
            addItemDecoration(SpacingItemDecoration((resources.getDimension(R.dimen.default_margin).toInt())))
            // The adapter callbacks forward an item click, a delete request (its second argument
            // is ignored) and a sort header tap. The sort header tap comes back through
            // sortOrderSelection to open the sort sheet.
            val adapter = TaskListAdapter(
                { taskValue -> viewModel.onTaskItemClicked(taskValue) },
                { value, _ -> viewModel.onTaskDeleteRequested(value) },
                { viewModel.publishSortOrder() },
            )
            // Installed before the adapter is attached, using the list item height dimension
            // together with this adapter.
            addPagingLayoutListener(this, R.dimen.master_list_item_height, adapter)
            this.adapter = adapter
            // Runs once at setup, after the adapter is in place.
            viewModel.onSortHeaderSelected()
        }
    }

    private fun setupEmptyState() {
        binding.statusBinding.messageText.apply {
            // The status text resource is chosen from isSupportedByOrchestrator through
            // getStatusTextRes, and the logo is drawn to its left.
            text = getString(viewModel.isSupportedByOrchestrator().getStatusTextRes())
            setDrawableIcon(R.drawable.ic_logo_mark, DrawablePosition.LEFT)
        }
        // The button opens the tasks overview, as the empty state's tasks link does, and is named like it.
        binding.statusBinding.retryButton.setText(tasksTitleRes)
    }

    private fun setupSwipeRefresh() {
        // A pull triggers refreshPaging. The spinner is turned off later by the loadMoreState and
        // pagingStateObserver observers, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshPaging()
        }
    }

    private fun handleInitialArguments() = arguments?.run {
        // Only the three task notification types pass idList on to the view model. Every other
        // result of fromValue, including null, does nothing.
        when (NotificationEventType.fromValue(getString("eventType", ""))) {
            NotificationEventType.TASK_CREATED,
            NotificationEventType.TASK_ASSIGNMENT_CHANGED,
            NotificationEventType.TASK_FORWARDED -> {
                viewModel.handleTaskNotification(getString("idList"))
            }
            else -> Unit
        }
        // The bundle is cleared in every case, so one notification is handled once even though
        // both setArguments and onViewCreated call this method.
        arguments = null
    }

    private fun setupClickListeners() {
        // The status retry button and the empty state's bottom text lead to the same view model
        // call.
        binding.statusBinding.retryButton.setOnClickListener {
            viewModel.onHelpRequested()
        }

        binding.includedQuickActionTasksEmptyState.emptyStateGetTasksBottomTextView.setOnClickListener {
            viewModel.onHelpRequested()
        }
    }

    private fun observeViewModel() {
        // Every observer below is tied to the view lifecycle. Each is removed when the view is
        // destroyed and registered again on the next onViewCreated.
        val lifecycle = viewLifecycleOwner

        viewModel.connectionState.observe(lifecycle) { state -> apiResponseDisplayer.handleCommand(state) }

        viewModel.errorState.observe(lifecycle) { showAccessDeniedDialogIfFragmentVisible() }

        // The paging displayer supplies its own observers for these three streams. loadMoreState
        // gets a second observer further down.
        viewModel.pagingStateObserver.observe(lifecycle, pagingApiErrorRetryDisplayer.clearObserver)
        viewModel.loadMoreState.observe(lifecycle, pagingApiErrorRetryDisplayer.removeObserver)
        viewModel.refreshState.observe(lifecycle, pagingApiErrorRetryDisplayer.addRetryObserver)

        // Network state changes go straight to the adapter. They are skipped if no TaskListAdapter
        // is attached.
        viewModel.networkState.observe(lifecycle) { state -> taskAdapter()?.setNetworkState(state) }

        viewModel.loadMoreState.observe(lifecycle) { failure ->
            binding.swipeRefreshLayout.isRefreshing = false
            handleFailureResult(failure)
        }

        viewModel.taskList.observe(lifecycle) { refreshedData ->
            ListStateView.StateHelper.applyItems(this, refreshedData)
            taskAdapter()?.setData(refreshedData)
        }

        viewModel.pagedItems.observe(lifecycle) { newPageEntries ->
            taskAdapter()?.appendData(newPageEntries)
        }

        viewModel.pagingStateObserver.observe(lifecycle) { binding.swipeRefreshLayout.isRefreshing = false }

        // Each role update rebuilds the empty layout's texts for that role, for example after
        // showEmptyState asks for the role.
        viewModel.currentRole.observe(lifecycle) { userType ->
            updateEmptyState(userType)
        }

        // Any emission switches to the access-denied layout, whatever value it carries.
        viewModel.shouldEmptyState.observe(lifecycle) { showAccessDenied() }

        // Null events are ignored. Others are routed by dispatchNavigationCommand.
        viewModel.actionCommand.observe(lifecycle) { taskEvent -> taskEvent?.let(::dispatchNavigationCommand) }

        viewModel.currentRole.observe(lifecycle) { userType ->
            updateEmptyState(userType)
        }

        viewModel.shouldEmptyState.observe(lifecycle) { showAccessDenied() }

        viewModel.dialogState.observe(lifecycle) { dialogState ->
            when (dialogState) {
                TaskProgressState.ASSIGNING_TASK -> showStatusMessage(R.string.task_save_message)
                TaskProgressState.FETCH_FORM -> showStatusMessage(R.string.fetch_task_form_progress_message)
                TaskProgressState.UN_ASSIGNING_TASK -> showStatusMessage(R.string.un_assigning_task_progress_message)
                TaskProgressState.DELETING_ACTION -> showStatusMessage(R.string.delete_task_progress_message)
                else -> progressDialogHelper.dismissProgress()
            }
        }

        viewModel.deletedTaskIds.observe(lifecycle) { taskId ->
            taskAdapter()?.apply {
                // The empty state is rechecked only when the id was found and removed.
                if (removeTaskById(taskId)) {
                    // Passes the remaining item count so the state helper can switch to the empty
                    // state once the last task is removed.
                    ListStateView.StateHelper.applyState(this@QuickActionTasksFragment, dataCount)
                }
            }
        }

        viewModel.viewState.observe(viewLifecycleOwner) { state -> handleNavigationCommand(state) }

        // Null events are skipped. Only assignment events lead to an analytics call.
        viewModel.navigationCommand.observe(lifecycle) { actionAnalyticsEvent -> actionAnalyticsEvent?.let(::trackFormAnalyticsCommand) }

        viewModel.taskDetailsRequested.observe(lifecycle) { taskVal ->
            showExternalTaskCompletionDialog(viewModel.isSupportedByOrchestrator()) { viewModel.onCompleteExternalTaskConfirmed(taskVal) }
        }

        viewModel.actionRequested.observe(lifecycle) { taskValue ->
            showUnknownTaskDialog(taskValue, viewModel.isSupportedByOrchestrator())
        }

        viewModel.completionEvent.observe(lifecycle) {
            showExternalTaskCompletedSuccessToast(viewModel.isSupportedByOrchestrator())
        }

        // A sort request opens a new sheet, and an applied sort reorders the adapter in place
        // without a reload.
        viewModel.sortOrderSelection.observe(lifecycle) { sortType -> showSortBottomSheet(sortType) }
        viewModel.sortChanges.observe(lifecycle) { sortType -> taskAdapter()?.sortTasks(sortType) }
        // A triggered request fills the adapter with placeholders until real data arrives.
        viewModel.isRequestTriggered.observe(lifecycle) { taskAdapter()?.loadPlaceholders() }

        viewModel.taskItemSelection.observe(lifecycle) { taskItem -> taskAdapter()?.addTask(taskItem) }

        // Deletion takes two steps: the request opens a dialog, and only the dialog's Yes button
        // calls onDeleteActionConfirmed.
        viewModel.taskDeleteRequested.observe(lifecycle) { taskValue -> showDeleteConfirmDialog(taskValue) }

        viewModel.processingState.observe(lifecycle) { loading ->
            activity?.let {
                if (loading) {
                    progressDialogHelper.showProgress(it)
                } else {
                    progressDialogHelper.dismissProgress()
                }
            }
        }

        viewModel.taskAssignmentFlow.observe(lifecycle) { selfAssignedTask ->
            displayUnAssignTaskConfirmation(
                viewModel.isSupportedByOrchestrator(),
                selfAssignedTask
            ) { taskValueData -> viewModel.onUnassignTask(taskValueData) }
        }

        viewModel.errorMessage.observe(lifecycle) { errorMessage -> showCustomToast(errorMessage) }

        // The emitted value is ignored, and a fixed deleted-success message is shown each time.
        viewModel.toastEvent.observe(lifecycle) {
            showCustomToast(getString(R.string.action_deleted_success_message))
        }
    }

    /**
     * Only AssignTask events are tracked. If analyticsUserType is null, the elvis return leaves
     * the method before any event is sent, so an assignment with no user type is not logged.
     */
    private fun trackFormAnalyticsCommand(actionAnalyticsEvent: TaskAnalyticsEvent) {
        if (actionAnalyticsEvent is TaskAnalyticsEvent.AssignTask) {
            analytics.trackTaskAssignmentChangedEvent(
                viewModel.isSupportedByOrchestrator().toQuickActionType(),
                actionAnalyticsEvent.taskAssignmentType,
                actionAnalyticsEvent.analyticsUserType ?: return,
                TaskAnalyticsType.FORM,
                viewModel.isSupportedByOrchestrator(),
            )
        }
    }

    private fun handleFailureResult(failureWithValue: ApiFailureWithValue<TaskDataSource.LoadType>) {
        // An access-denied failure swaps the list for the access-denied layout. Any other failure
        // type shows the failure dialog and puts the adapter into an error network state.
        when (failureWithValue.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> showAccessDenied()
            else -> {
                pagingApiSuccessFailureDialogDisplayer.showApiFailure(failureWithValue.apiFailureResponse)
                taskAdapter()?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun handleNavigationCommand(taskViewState: QuickActionState) {
        // Nothing happens when the fragment is detached. Among the states, only IdleState and
        // OfflineState have an effect.
        activity?.let {
            when (taskViewState) {
                QuickActionState.IdleState -> {
                    // IdleState requires the host activity to implement TitleChangeListener.
                    // Otherwise it throws IllegalStateException instead of failing silently.
                    if (it !is TitleChangeListener) {
                        throw IllegalStateException("$activity must implement TitleChangeListener")
                    }
                    it.onTitleChanged("TasksOverviewFragment")
                }
                // OfflineState opens the notification settings screen from the host activity.
                QuickActionState.OfflineState -> NotificationSettingsActivity.launch(it)
                else -> Unit
            }
        }
    }

    private fun showSortBottomSheet(sortType: TaskSortType) {
        // A fresh sheet is made for each request. The listener is set before show so the selection
        // reaches this fragment, and the instance is kept for onTaskSortSelected to dismiss.
        TaskSortDialog.newInstance(sortType).apply {
            sortListener = this@QuickActionTasksFragment
            show(
                this@QuickActionTasksFragment.childFragmentManager,
                "TaskSortBottomSheetFragment"
            )
        }.also {
            taskSortBottomSheet = it
        }
    }

    /**
     * Hides the list and reuses the empty layout, replacing its header with the access-denied
     * message. The bottom link keeps whatever visibility it had.
     */
    private fun showAccessDenied() {
        binding.recyclerView.hide()
        binding.includedQuickActionTasksEmptyState.apply {
            emptyStateLayout.show()
            emptyStateHeaderTextView.setText(R.string.access_denied_message)
        }
    }

    private fun showTutorialDialog(tutorialType: TaskTutorialType) {
        // The tutorial goes on the activity's fragment manager rather than the child manager. It
        // is non-cancelable, so it ends only through the listener's two callbacks.
        activity?.supportFragmentManager?.let { fm ->
            QuickTabTasksTutorialDialogFragment.create(
                tutorialType,
                object : TutorialListener {
                    override fun onCancelled() {
                        // Clears the reference on cancel. onCompleted forwards the result to the
                        // view model without clearing it.
                        tutorialDialog = null
                    }

                    override fun onCompleted(dialogResult: TutorialResult) {
                        viewModel.onDialogResult(dialogResult)
                    }
                }
            ).apply {
                isCancelable = false
                tutorialDialog = this
                show(fm, TUTORIAL_DIALOG_COMPACT_TAG)
            }
        }
    }

    private fun showStatusMessage(messageRes: Int) {
        // Uses the same helper as processingState, passing the message resource for the current
        // step.
        activity?.let {
            progressDialogHelper.showProgress(it, messageRes)
        }
    }

    private fun showDeleteConfirmDialog(value: TaskValue) {
        activity?.let { act ->
            AlertDialog.Builder(act).apply {
                setTitle(R.string.delete_task_title)
                setMessage(R.string.delete_task_message)
                // Only Yes deletes. The null Cancel listener just closes the dialog without
                // calling the view model.
                setPositiveButton(R.string.yes) { _, _ -> viewModel.onDeleteActionConfirmed(value) }
                setNegativeButton(R.string.cancel, null)
                show()
            }
        }
    }

    private fun updateEmptyState(userType: TaskUserType?) {
        // The list is hidden and the empty layout shown for every role, including null. Only the
        // texts depend on the role.
        binding.recyclerView.hide()
        binding.includedQuickActionTasksEmptyState.apply {
            emptyStateLayout.show()
            when (userType) {
                // Admins see no bottom link, and the header uses the empty subtitle resource for
                // the current support flag.
                TaskUserType.TASK_ADMIN -> {
                    emptyStateGetTasksBottomTextView.hide()
                    emptyStateHeaderTextView.text = getString(
                        getEmptySubtitleRes(viewModel.isSupportedByOrchestrator())
                    )
                }

                // Users see the bottom link labelled with the tasks title, and the header uses the
                // empty title resource.
                TaskUserType.TASK_USER -> {
                    emptyStateGetTasksBottomTextView.show()
                    emptyStateGetTasksBottomTextView.text = getString(tasksTitleRes)
                    emptyStateHeaderTextView.text = getString(
                        getEmptyTitleRes(viewModel.isSupportedByOrchestrator())
                    )
                }

                else -> Unit
            }
        }
    }

    private fun showTaskAssignDialog(task: TaskValue) {
        // Returns without showing anything when the fragment has no activity.
        val fm = activity?.supportFragmentManager ?: return
        TaskAssignDialogFragment.newInstance(
            task,
            object : UserAssignListener {
                override fun onUserAssigned(
                    taskValue: TaskValue,
                    assignedTaskUser: TaskUserValue
                ) {
                    // Sends the task together with only the chosen user's id.
                    viewModel.onAssignOrUnassign(
                        taskValue,
                        assignedTaskUser.id
                    )
                }
            }
        ).show(
            fm,
            "TaskAssignDialogFragment"
        )
    }

    private fun dispatchNavigationCommand(taskEvent: TaskEvent) {
        when (taskEvent) {
            is TaskEvent.TaskSelectedEvent -> showTaskAssignDialog(taskEvent.taskValue)
            is TaskEvent.TaskUserSelectedEvent -> activity?.let {
                TaskFormActivity.start(
                    it,
                    taskEvent.taskValue,
                    viewModel.isSupportedByOrchestrator().toQuickActionSource(),
                    taskEvent.taskUserType.toAnalyticsType()
                )
            }
            is TaskEvent.TutorialSelectedEvent -> {
                // Tutorial and rate-app events open dialogs on the activity's fragment manager.
                // Other event types are ignored.
                showTutorialDialog(taskEvent.tutorialType)
            }
            is TaskEvent.DeviceActionCountEvent -> {
                activity?.supportFragmentManager?.let {
                    RateAppDialogFragment.newInstance(taskEvent.deviceActionCountType).apply {
                        show(it, "RateAppDialogFragment")
                    }
                }
            }
            else -> Unit
        }
    }

    private fun taskAdapter(): TaskListAdapter? {
        // The safe cast returns null when no TaskListAdapter is attached, and every caller uses a
        // safe call, so adapter work is then skipped.
        return binding.recyclerView.adapter as? TaskListAdapter
    }

    companion object {
        /**
         * Tag used when showing the tutorial dialog on the activity's fragment manager.
         */
        private const val TUTORIAL_DIALOG_COMPACT_TAG = "QuickTabTasksTutorialDialogFragment"
    }
}
