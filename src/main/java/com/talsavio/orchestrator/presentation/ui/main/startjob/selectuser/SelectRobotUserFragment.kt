/*
 * Shows a paged, searchable list of robot users and lets one be picked, with the view model owning
 * the data and the fragment only rendering it. onViewCreated wires the error displayers, search
 * box, swipe refresh and RecyclerView, then subscribes to the view model's LiveData and asks it to
 * load users. Loaded pages arrive on usersPage and either replace or extend the adapter's data.
 * Failures arrive on pageRefreshState. Scrolling near the end sets the view model's autoRefresh
 * flag, which each loaded page clears again. The displayers must exist before observeViewModel
 * runs because it hands their observers to the LiveData.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.databinding.FragmentSelectUsersBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.adapter.SelectUserAdapter
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so the shared StateHelper can switch between the list and the empty
 * state, and VisibilityCallback forwarding depends on the host activity checked in onAttach.
 */
class SelectRobotUserFragment : Fragment(), Refreshable, TitleProvider, ListStateView<RobotsValue>, View.OnClickListener {

    private val binding by viewBinding(FragmentSelectUsersBinding::bind)
    private val viewModel by viewModel<SelectUserViewModel>()
    private val analyticsTracker: AnalyticsGateway by inject()
    /**
     * Assigned only in setupDisplayers, and read in observeViewModel and handleFailure, so they
     * must be set before either runs.
     */
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    /**
     * Set in onAttach from the host activity; sheetVisible changes are forwarded to it.
     */
    private var backPressListener: VisibilityCallback? = null

    /**
     * Reads whatever adapter the RecyclerView currently holds, giving null if none is set or it is
     * another type, so callers using ?. silently skip updates in that case.
     */
    private val robotsAdapter: SelectUserAdapter?
        get() = binding.recyclerView.adapter as? SelectUserAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_users, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupDisplayers has to come before observeViewModel, which passes
        // apiErrorRetryDisplayer's observers to the view model's LiveData.
        setupDisplayers()
        setupSearch()
        setupSwipeRefresh()
        setupRecyclerView()

        observeViewModel()

        // Starts the first load only after every observer is registered.
        viewModel.reloadUsers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws during attach if the host does not implement VisibilityCallback, so this fragment
        // can only live in such activities.
        backPressListener = context as? VisibilityCallback
                ?: throw IllegalStateException("$context must implement BackPressListener")
    }

    private fun setupSearch() {
        binding.appBar.setExpanded(true, true)
        binding.includeSelectUsersSearch.clearButtonTextView.setOnClickListener(this)
        binding.includeSelectUsersSearch.searchEditText.apply {
            hint = getString(R.string.search_by_user)
            // The keyboard search action passes false while typed changes use the default true, so
            // analytics can tell the two apart.
            setOnSearchActionListener { filterUsers(it, false) }
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) {
                    filterUsers(searchTerm)
                }
            })
        }
    }

    private fun setupDisplayers() {
        // When the fragment has no activity, neither displayer is created.
        activity?.let { activity ->
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activity)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                    activity.findContentView(), activity, viewLifecycleOwner.lifecycle
            )
        }
    }

    private fun setupSwipeRefresh() {
        // Only invalidates the view model; the spinner is turned off later by pageLoadState,
        // handleSuccess or handleFailure.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.invalidate() }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val linearManager = LinearLayoutManager(context)
            layoutManager = linearManager
            // The listener reads and sets the view model's autoRefresh flag instead of tracking
            // its own loading state.
            addOnScrollListener(UserListScrollListener(linearManager))
            // A tapped user goes to the view model, which later reports the result through
            // selectionMade.
            val adapter = SelectUserAdapter { user -> viewModel.selectUser(user) }
            addPagingLayoutListener(binding.recyclerView, R.dimen.dimen_horizontal_list_item_height, adapter)
            setAdapter(adapter)
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            usersPage.observe(viewLifecycleOwner, apiErrorRetryDisplayer.clearObserver)
            pageRefreshState.observe(viewLifecycleOwner, apiErrorRetryDisplayer.removeObserver)
            pageLoadState.observe(viewLifecycleOwner, apiErrorRetryDisplayer.addRetryObserver)
            pageRefreshState.observe(viewLifecycleOwner) { handleFailure(it) }
            usersPage.observe(viewLifecycleOwner) { handleSuccess(it) }
            pageLoadState.observe(viewLifecycleOwner) { binding.swipeRefreshLayout.isRefreshing = false }
            // Only a false value switches to the no-permission view; true leaves the current state
            // alone.
            permissionGranted.observe(viewLifecycleOwner) { if (!it) showNoPermissionState() }
            // The boolean says whether the search field should be emptied as part of the refresh.
            refreshing.observe(viewLifecycleOwner) { shouldClearSearchText ->
                if (shouldClearSearchText) binding.includeSelectUsersSearch.searchEditText.text.clear()
            }
            networkState.observe(viewLifecycleOwner) { robotsAdapter?.setNetworkState(it) }
            // Closing the sheet jumps the list back to its first item.
            viewModel.sheetClosed.observe(viewLifecycleOwner) { binding.recyclerView.scrollToPosition(0) }
            sheetVisible.observe(viewLifecycleOwner) { backPressListener?.onVisibilityChanged(it) }
            noPermission.observe(viewLifecycleOwner) { setEmptyStateVisible(it) }
            // After a selection the fragment leaves through the activity's back handling; with no
            // activity nothing happens.
            selectionMade.observe(viewLifecycleOwner) { activity?.onBackPressed() }
        }
    }

    private fun setEmptyStateVisible(visible: Boolean) {
        if (visible) showNoPermissionState() else showContentState()
    }

    /**
     * Always stops the spinner first. An access-denied failure shows the no-permission view. Any
     * other failure shows a dialog and puts the adapter into its error network state.
     */
    private fun handleFailure(failure: ApiFailureWithValue<LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (failure.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> handleApiError(failure.value)
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(failure.apiFailureResponse)
                robotsAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * Both load types lead to the same no-permission view, so denied access on a later page also
     * hides the list.
     */
    private fun handleApiError(loadType: LoadType) {
        when (loadType) {
            LoadType.LOAD_INITIAL_TYPE -> showNoPermissionState()
            LoadType.LOAD_MORE_TYPE -> showNoPermissionState()
        }
    }

    /**
     * holder.value is the load type, and the page itself is the list in holder.tag.value. An
     * initial load updates the empty or content state and replaces the adapter's data. A load-more
     * only appends, so an empty later page leaves the current state unchanged. Both pass the list,
     * with null treated as empty, to toSelectedUsers together with the selected user's id, which
     * is null when no user is selected.
     */
    private fun handleSuccess(holder: ValueHolder<LoadType>) {
        when (holder.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                // Unchecked cast: the holder must be a TaggedValue whose tag carries the
                // RobotResponse, or this throws ClassCastException.
                holder as TaggedValue<RobotResponse, LoadType>
                onRobotsLoaded(holder.tag.value)
                binding.swipeRefreshLayout.isRefreshing = false
                // Clears the autoRefresh flag that UserListScrollListener reports as isLoading, so
                // scrolling can request the next page again.
                viewModel.disableAutoRefresh()
                robotsAdapter?.setData(
                        toSelectedUsers(holder.tag.value.orEmpty(), viewModel.getSelectedUser()?.id)
                )
            }
            LoadType.LOAD_MORE_TYPE -> {
                holder as TaggedValue<RobotResponse, LoadType>
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.disableAutoRefresh()
                robotsAdapter?.appendData(
                        toSelectedUsers(holder.tag.value.orEmpty(), viewModel.getSelectedUser()?.id)
                )
            }
        }
    }

    /**
     * Unlike showEmptyState, this hides the sub-header and keeps the app bar as it is.
     */
    private fun showNoPermissionState() {
        binding.recyclerView.hide()
        with(binding.includeSelectUsersEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_list)
            emptyStateHeaderTextView.setText(R.string.select_users_no_permission)
        }
    }

    /**
     * onLoadMore sets autoRefresh through enableAutoRefresh, and isLoading reads it back, so at
     * most one page request is pending until handleSuccess calls disableAutoRefresh.
     */
    private inner class UserListScrollListener(linearManager: LinearLayoutManager) : RecyclerEndlessScrollListener(linearManager) {
        override fun onLoadMore() {
            viewModel.enableAutoRefresh()
        }

        override val isLoading: Boolean get() = viewModel.autoRefresh
    }

    /**
     * Each call both starts a view-model search and records a search analytics event.
     */
    internal fun filterUsers(text: String, isAfterUserTyped: Boolean = true) {
        viewModel.searchUsers(text)
        analyticsTracker.trackSearchEvent(ScreenType.SELECT_ROBOT_USER, isAfterUserTyped)
    }

    /**
     * Only records a screen-view analytics event; it does not reload data.
     */
    override fun refresh() {
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.SELECT_ROBOT_USER)
    }

    /**
     * Delegates to the view model's hideSheet; the initial load itself is started from
     * onViewCreated.
     */
    fun reloadUsers() {
        viewModel.hideSheet()
    }

    override val title: String
        get() = getString(R.string.select_users_title)

    override fun setHasItems(hasItems: Boolean) {
        super.setHasItems(hasItems)
    }

    /**
     * Shows both the header and sub-header texts and expands the app bar, hiding the list.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        with(binding.includeSelectUsersEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_list)
            emptyStateHeaderTextView.text = getString(R.string.empty_select_robot_user)
            emptyStateSubHeaderTextView.text = getString(R.string.empty_select_robot_user_subtitle)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeSelectUsersEmptyState.emptyStateLayout.hide()
    }

    /**
     * The clear button is the only view that uses this listener.
     */
    override fun onClick(view: View?) {
        if (view?.id == binding.includeSelectUsersSearch.clearButtonTextView.id) clearSearchText()
    }

    private fun clearSearchText() {
        binding.includeSelectUsersSearch.searchEditText.apply {
            // Two-stage clear. A tap with text empties the field, and the attached text watcher
            // sees that change. A tap on an already empty field collapses the app bar and hides
            // the keyboard.
            if (text.toString().isEmpty()) collapseSearchAndHideKeyboard() else text.clear()
        }
    }

    private fun collapseSearchAndHideKeyboard() {
        binding.appBar.setExpanded(false, true)
        view?.hideKeyboard()
    }

    private fun onRobotsLoaded(robots: List<RobotsValue>?) {
        // A null or empty list is passed as is to the shared helper, which calls back into
        // setHasItems and the state methods here.
        ListStateView.StateHelper.applyItems(this, robots)
    }

    companion object {
        fun newInstance(): SelectRobotUserFragment {
            return SelectRobotUserFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers a breadcrumb observer tagged with this class's name before any view exists.
        addFragmentBreadcrumbObserver("SelectRobotUserFragment")
    }
}
