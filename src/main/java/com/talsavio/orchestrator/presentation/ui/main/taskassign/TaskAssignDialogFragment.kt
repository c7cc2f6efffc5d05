/*
 * Shows a dialog that lists users a task can be assigned or forwarded to, with paging,
 * pull-to-refresh and search. The task travels as JSON in the fragment arguments. onViewCreated
 * reads the arguments, wires up the list, refresh, search and error displayers, and subscribes to
 * the view model's LiveData, and only then hands the parsed task to the view model. Results come
 * back through the observers: the first page goes to the list-state helper and to
 * setSearchResults, later pages go to setPagedUsers, and failures lead to an access-denied view,
 * an org-unit alert or a generic error. A successful assignment is reported to the listener and
 * closes the dialog.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.trackScreenWithTaskUserType
import com.talsavio.core.util.parseJsonStringValueOrNull
import com.talsavio.core.util.toJson
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskUsersResponse
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.PagedApiResponse
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.databinding.DialogFragmentTaskAssignBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.applyDialogSize
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.tasks.assign.TaskUserAdapter
import com.talsavio.orchestrator.presentation.ui.main.tasks.getDescriptionTextRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getToggleTextRes
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaskAssignDialogFragment : DialogFragment(), ListStateView<TaskUserValue> {

    companion object Factory {
        @Suppress("LongParameterList")
        fun newInstance(taskValue: TaskValue, taskAssignedListener: UserAssignListener, userType: TaskAnalyticsUserType? = null, isForwarding: Boolean = false) = TaskAssignDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TASK_KEY, taskValue.toJson())
                putBoolean(KEY_IS_FORWARDING_TASK, isForwarding)
                userType?.let { putString(KEY_TASK_USER_TYPE, userType.label) }
            }
            // The listener is kept in a field on the instance, not in the arguments Bundle.
            this.taskAssignedListener = taskAssignedListener
        }

        const val TASK_KEY = "TASK"
        const val KEY_IS_FORWARDING_TASK = "KEY_IS_FORWARDING_TASK"
        const val KEY_TASK_USER_TYPE = "KEY_TASK_USER_TYPE"
    }

    /**
     * Receives the task and the assigned user. When it is null, an assignment still dismisses the
     * dialog, but nothing is reported.
     */
    private var taskAssignedListener: UserAssignListener? = null
    /**
     * Set only by readArguments, and only when the arguments carry a user type. setupSearch reads
     * it, so readArguments must run first.
     */
    private var userType: TaskAnalyticsUserType? = null
    private val binding by viewBinding(DialogFragmentTaskAssignBinding::bind)
    /**
     * Null while the RecyclerView has no adapter or holds another type. Callers use safe calls, so
     * updates arriving in that state are ignored.
     */
    private val recyclerAdapter: TaskUserAdapter?
        get() = binding.recyclerView.adapter as? TaskUserAdapter
    /**
     * Internal so that RecyclerPaginationListener can read networkState and call loadMoreUsers.
     */
    internal val viewModel: TaskUsersViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Both displayers are initialized by setupErrorDisplayers, which must run before
     * observeViewModel and handleLoadError use them.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_task_assign, container, false)
    }

    /**
     * Order matters here. Arguments are read before setupSearch picks a screen type. The adapter
     * exists before observers push data into it. The displayers exist before their observers are
     * registered. setTaskValue runs last, after every observer is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupRecyclerView()
        setupRefresh()
        setupSearch()
        setupErrorDisplayers(view)
        setupAssignButton()
        observeViewModel()
        loadTaskFromArguments()
    }

    private fun readArguments() {
        // A dialog opened with a user type is tracked as SELECT_ACTION_USER with that type.
        // Without one, the screen comes from getTrackingAction.
        if (arguments?.containsKey(KEY_TASK_USER_TYPE) == true) {
            arguments?.getString(KEY_TASK_USER_TYPE)?.let {
                // Turns the label written by newInstance back into the type.
                val userType = TaskAnalyticsUserType.fromLabel(it)
                analytics.trackScreenWithTaskUserType(AnalyticsScreenType.SELECT_ACTION_USER, userType)
                this.userType = userType
            }
        } else {
            analytics.trackScreenEvent(getTrackingAction())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("TaskAssignDialogFragment")
    }

    override fun onStart() {
        // These window settings are applied before super.onStart shows the dialog. The window uses
        // full height and resizes when the soft keyboard opens.
        dialog?.window?.let {
            it.applyDialogSize(height = ViewGroup.LayoutParams.MATCH_PARENT, resources = resources)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setWindowAnimations(R.style.AppTheme_Dialog)
        }
        super.onStart()
    }

    private fun setupAssignButton() {
        // The button only calls clearAssignState. Assignment itself starts from the row callback
        // set in setupRecyclerView.
        binding.assignButton.setOnClickListener { viewModel.clearAssignState() }
    }

    private fun setupRefresh() {
        // The refresh spinner is switched off by the initial-state observer, by handleLoadError
        // and by both branches of handleTaskUsersResult.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.reloadUsers() }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            val layoutManager = LinearLayoutManager(context)

            this.layoutManager = layoutManager

            // getBoolean yields false when the key is absent, and the elvis covers missing
            // arguments. loadTaskFromArguments reads the same flag to choose the title.
            val isForwarding = arguments?.getBoolean(KEY_IS_FORWARDING_TASK) ?: false
            // Tapping a row asks the view model to assign that user. The outcome arrives later
            // through assignState.
            val userAdapter = TaskUserAdapter(isForwarding) { user -> viewModel.assignUser(user) }
            this@TaskAssignDialogFragment.addPagingLayoutListener(this, R.dimen.tasksAssignDialogLoadMoreItemFooterHeight, userAdapter)
            adapter = userAdapter

            // The listener reaches the view model through this fragment, so it needs viewModel to
            // stay internal.
            addOnScrollListener(RecyclerPaginationListener(layoutManager, this@TaskAssignDialogFragment))
        }
    }

    private fun setupSearch() {
        // Picks the search analytics screen. A user type takes precedence; otherwise the feature
        // flag chooses. For example, with no user type and the flag off, searches are tracked as
        // TASKS_ASSIGN_USER.
        val screenType = when {
            userType != null -> ScreenType.SELECT_ACTION_USER
            viewModel.isFeatureEnabled -> ScreenType.ACTION_ASSIGN_USER
            else -> ScreenType.TASKS_ASSIGN_USER
        }

        with (binding.searchEditText) {
            hint = getString(R.string.actions_assign_search_user_vertical_4c5384)

            addTextChangedListener(SearchTextWatcher(this, this@TaskAssignDialogFragment, screenType))
        }
    }

    /**
     * Runs the search in the view model, then records it. SearchTextWatcher relies on trackSearch
     * defaulting to true.
     */
    internal fun performSearch(screenType: ScreenType, searchTerm: String, trackSearch: Boolean = true) {
        viewModel.searchUsers(searchTerm)
        analytics.trackSearchEvent(screenType, trackSearch)
    }

    private fun setupErrorDisplayers(view: View) {
        // Both displayers need the host activity; with none attached they stay uninitialized.
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            // The retry displayer is bound to the view lifecycle, the same owner that
            // observeViewModel uses.
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(view, it, viewLifecycleOwner.lifecycle)
        }
    }

    /**
     * Observing with viewLifecycleOwner removes these observers when the view is destroyed, so a
     * recreated view does not add duplicates.
     */
    private fun observeViewModel() = with(viewLifecycleOwner) {
        // The retry displayer observes the paging result, refresh state and initial state
        // alongside the fragment's own handlers below.
        viewModel.usersPagingResult.observe(this, apiErrorRetryDisplayer.clearObserver)
        viewModel.usersRefreshState.observe(this, apiErrorRetryDisplayer.removeObserver)
        viewModel.usersInitialState.observe(this, apiErrorRetryDisplayer.addRetryObserver)

        // The adapter gets every network state. The pagination listener reads the same value to
        // hold back load-more while it is LOADING.
        viewModel.networkState.observe(this) { state ->
            recyclerAdapter?.setNetworkState(state)
        }

        viewModel.usersRefreshState.observe(this) { state ->
            handleLoadError(state)
        }

        viewModel.usersPagingResult.observe(this) { state ->
            handleTaskUsersResult(state)
        }

        viewModel.usersInitialState.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Search results replace the adapter's data, while pagedUsers below are appended to it.
        viewModel.searchUsers.observe(this) { users ->
            recyclerAdapter?.setData(users)
        }

        viewModel.pagedUsers.observe(this) { users ->
            recyclerAdapter?.appendData(users)
        }

        viewModel.assignState.observe(this) { navigationCommand ->
            handleNavigation(navigationCommand)
        }
    }

    private fun loadTaskFromArguments() {
        // If the key is missing or the JSON does not parse, the title stays unset and the view
        // model never receives a task.
        val taskString = arguments?.getString(TASK_KEY)
        val task = taskString?.parseJsonStringValueOrNull<TaskValue>()

        if (task != null) {
            val isForwarding = arguments?.getBoolean(KEY_IS_FORWARDING_TASK) ?: false
            binding.taskAssignTitle.text = if (isForwarding) {
                getString(R.string.tasks_forwardUserDialogTitle_e059c6)
            } else {
                // The string resource depends on the feature flag and takes the task id as its
                // format argument.
                getString(viewModel.isFeatureEnabled.getToggleTextRes(), task.id)
            }

            viewModel.setTaskValue(task, isForwarding)
        }
    }

    private fun handleNavigation(navigationCommand: TaskUsersState) {
        // UserAssigned reports to the listener and then closes; Reset closes without reporting
        // anything.
        when (navigationCommand) {
            is TaskUsersState.UserAssigned -> {
                taskAssignedListener?.onUserAssigned(navigationCommand.taskValue, navigationCommand.assignedTaskUser)
                dismiss()
            }
            is TaskUsersState.Reset -> { dismiss() }
        }
    }

    private fun handleTaskUsersResult(it: ValueHolder<PagedDataSource.LoadType>) {
        // The casts depend on the load type matching the holder subclass: initial loads carry
        // ApiDataResult and later pages carry PagedApiResponse.
        when (it.value) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                val response = (it as ApiDataResult<TaskUsersResponse>).tag
                // Hands the first page to the ListStateView helper, which this fragment implements
                // through setHasItems, showEmptyState and showContentState.
                ListStateView.StateHelper.applyItems(this, response.value)

                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.setSearchResults(response.value)
            }

            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                // Later pages bypass the list-state helper, so the empty or content state is
                // decided only by the first page.
                val response = (it as PagedApiResponse<TaskUsersResponse>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.setPagedUsers(response.value)
            }
        }
    }

    private fun getTrackingAction(): AnalyticsScreenType {
        return if (viewModel.isFeatureEnabled) {
            AnalyticsScreenType.ACTION_ASSIGN_USER
        } else {
            AnalyticsScreenType.TASK_ASSIGN_USER
        }
    }

    private fun handleLoadError(state: ApiFailureWithValue<PagedDataSource.LoadType>) {
        // The spinner stops on every failure, before the failure type is examined.
        binding.swipeRefreshLayout.isRefreshing = false

        // Access denied and an unknown org unit get their own handling. Any other failure shows a
        // dialog and also puts the adapter into an error network state.
        when (state.apiFailureResponse.failureType) {
            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> showAccessDeniedState()
            ApiCallback.FailureType.UNKNOWN_ORG_UNIT_FAILURE -> showUnknownOrgUnitError()
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(state.apiFailureResponse)
                recyclerAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * Reuses the empty-state layout, but with a not-allowed message instead of the no-users text.
     */
    private fun showAccessDeniedState() {
        binding.recyclerView.hide()
        val emptyState = binding.includeTaskAssignEmptyState
        emptyState.emptyStateLayout.show()
        emptyState.emptyStateHeaderTextView.setText(R.string.actions_assign_select_user_not_allowed_a3a5f5)
    }

    private fun showUnknownOrgUnitError() {
        activity?.let {
            // The alert is built on the activity rather than on this dialog, so it stays visible
            // after the dismiss below. The dismiss runs even when no activity is attached.
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.tasks_cantAssignNoOrgUnitTitle_802fdc)
                .setMessage(viewModel.isFeatureEnabled.getDescriptionTextRes())
                .setPositiveButton(R.string.generic_OK_7e30c5, null)
                .show()
        }
        dismiss()
    }

    /**
     * The dialog has no controls that depend on the list having rows.
     */
    override fun setHasItems(hasItems: Boolean) = Unit

    override fun showEmptyState() = with(binding) {
        recyclerView.hide()
        val emptyState = includeTaskAssignEmptyState
        emptyState.emptyStateLayout.show()
        emptyState.emptyStateHeaderTextView.text = getString(R.string.actions_assign_select_user_no_users_available_7a40c0)
    }

    /**
     * Reverses both showEmptyState and showAccessDeniedState by showing the list and hiding the
     * empty-state layout.
     */
    override fun showContentState() = with(binding) {
        recyclerView.show()
        includeTaskAssignEmptyState.emptyStateLayout.hide()
    }
}
