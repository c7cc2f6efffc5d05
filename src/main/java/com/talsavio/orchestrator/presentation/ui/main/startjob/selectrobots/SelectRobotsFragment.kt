/*
 * Shows a paged, searchable and sortable list of robot sessions from which the user picks robots
 * before continuing. Search input, swipe refresh, sort headers, the filter menu and the paging
 * scroll listener all turn into calls on SelectRobotsViewModel. The LiveData it exposes is
 * rendered back: load results go through onLoadResponse into RobotSelectAdapter, and failures go
 * through onFailureResponse to an error dialog or an empty state. Row taps reach
 * viewModel.toggleSession through the adapter, and Next calls saveSelection; once the save
 * completes, the fragment pops back. The host activity must implement VisibilityCallback, and the
 * display helpers must be built before observeViewModel registers observers that use them.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.databinding.FragmentSelectRobotsBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items.RobotItemMapper
import com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items.RobotSelectAdapter
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so that ListStateView.StateHelper can switch it between empty and
 * content states, and implements View.OnClickListener so that one onClick handles both sort
 * headers and the Next button.
 */
class SelectRobotsFragment : Fragment(),
    Refreshable,
    TitleProvider,
    ListStateView<SessionValue>,
    View.OnClickListener {

    companion object {
        /**
         * Takes no arguments, so all list state comes from the Koin-provided view model rather
         * than from fragment arguments.
         */
        fun createFragment() = SelectRobotsFragment()
    }

    private val binding by viewBinding(FragmentSelectRobotsBinding::bind)

    private val viewModel: SelectRobotsViewModel by viewModel()

    private val analytics: AnalyticsGateway by inject()

    /**
     * Both are assigned only inside setupDisplayers and only when activity is non-null.
     * observeViewModel reads apiErrorRetryDisplayer, so setupDisplayers has to run first, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    /**
     * Set in onAttach, and told whenever getDialogDismissed emits.
     */
    private var backPressListener: VisibilityCallback? = null

    /**
     * Kept so that the filter-active observer can swap the icon later. It is null until
     * onCreateOptionsMenu runs, and showAppliedFilterIcon receives it as is.
     */
    private var selectMenuItem: MenuItem? = null

    override val title: String get() = getString(R.string.select_robots)

    /**
     * Looked up by a safe cast instead of being stored, so it is null before setupRecyclerView
     * sets the adapter; every caller uses ?. for that reason.
     */
    private val robotsAdapter: RobotSelectAdapter?
        get() = binding.recyclerView.adapter as? RobotSelectAdapter

    /**
     * Passed to startFilterActivity in onOptionsItemSelected; its callback makes the view model
     * apply the selection through confirmSelection.
     */
    private val robotsLauncher = registerForFilterResult {
        viewModel.confirmSelection()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails as soon as the fragment is attached if the host cannot receive visibility
        // callbacks, rather than failing later when a dialog event arrives.
        if (context is VisibilityCallback) {
            backPressListener = context
        } else {
            throw IllegalStateException("$context must implement BackPressListener")
        }
    }

    /**
     * Order matters: the displayers are created before observeViewModel uses them, and
     * reloadOrShowError runs last so every observer is already registered when the first result
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            setTitle(R.string.select_robots)
            // Resets the Next button to its default look before any selection state is observed.
            NextButtonStyler.setDefaultStyle(binding.nextButton, this)
        }
        setupDisplayers()
        setupSearch()
        setupSwipeRefresh()
        setupHeaderClicks()
        setupRecyclerView()
        observeViewModel()
        viewModel.reloadOrShowError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("SelectRobotsFragment")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_select_robots, container, false)

    /**
     * Tied to the fragment's own destruction, not onDestroyView, so stopRefresh is not called when
     * only the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first drops any items already in the menu. getItem(0) then relies on the filter
        // action being the first item in menu_robots_filter_fragment.
        menu.clear()
        menuInflater.inflate(R.menu.menu_robots_filter_fragment, menu)
        selectMenuItem = menu.getItem(0)
        // The LiveData value may still be null here, and showAppliedFilterIcon receives it
        // unchanged.
        showAppliedFilterIcon(selectMenuItem, viewModel.getFilterActive().value)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_filter) {
            // The analytics event is sent before the filter screen opens; any other item falls
            // through to the default handling.
            analytics.trackScreenEvent(AnalyticsScreenType.FILTER_SELECT_ROBOTS)
            startFilterActivity(ListPageType.SELECT_ROBOTS.label, robotsLauncher)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * With no items, the header layouts are disabled, so tapping a sort header on an empty list
     * does nothing.
     */
    override fun setHasItems(hasItems: Boolean) {
        binding.run {
            nameHeaderLayout.isEnabled = hasItems
            machineHeaderLayout.isEnabled = hasItems
            robotStatusHeaderLayout.isEnabled = hasItems
        }
    }

    /**
     * Unlike showNoRobotsState, this keeps the subheader visible and expands the app bar so the
     * search field can be seen.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        binding.includeSelectRobotEmptyState.emptyStateLayout.show()
        binding.includeSelectRobotEmptyState.emptyStateSubHeaderTextView.show()
        binding.includeSelectRobotEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.ic_no_results_robot)
        binding.includeSelectRobotEmptyState.emptyStateHeaderTextView.text = getString(R.string.empty_state_robots_title)
    }

    /**
     * Used both for an initial NO_DATA_FAILURE and for the select-all and select-all-allowed
     * signals. It hides the subheader and puts the Next button back to its default style.
     */
    private fun showNoRobotsState() {
        binding.recyclerView.hide()
        binding.includeSelectRobotEmptyState.emptyStateLayout.show()
        binding.includeSelectRobotEmptyState.emptyStateSubHeaderTextView.hide()
        binding.includeSelectRobotEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.ic_no_results_robot)
        binding.includeSelectRobotEmptyState.emptyStateHeaderTextView.setText(R.string.empty_state_no_robots)

        activity?.let { NextButtonStyler.setDefaultStyle(binding.nextButton, it) }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeSelectRobotEmptyState.emptyStateLayout.hide()
    }

    /**
     * Calls only viewModel.dismissDialog; it does not reload the list.
     */
    fun refreshRobots() = viewModel.dismissDialog()

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // The same LinearLayoutManager instance drives the list and feeds
            // PagingScrollListener, which needs it to measure the distance to the end.
            with(LinearLayoutManager(context)) {
                layoutManager = this
                addOnScrollListener(PagingScrollListener(this))
            }
            // The adapter gets toggleSession directly, so row taps change the selection in the
            // view model without passing through this fragment.
            with(RobotSelectAdapter(viewModel::toggleSession)) {
                addPagingLayoutListener(this@apply, R.dimen.select_robots_list_divider, this)
                adapter = this
            }
        }
    }

    private fun setupSearch() {
        binding.appBar.setExpanded(true, true)
        binding.includeSelectRobotSearch.apply {
            titleText.setOnClickListener { handleSearchButton() }
            searchEditText.run {
                hint = getString(R.string.search_robot)
                // The keyboard search action passes false for isSearchButtonHidden, while typed
                // changes go through SearchTextWatcher with the default true; analytics receives
                // the two cases separately.
                setOnSearchActionListener { performSearch(it, false) }
                addTextChangedListener(SearchTextWatcher(this))
            }
        }
    }

    /**
     * Only the name and status headers sort. The machine header gets no click listener, although
     * setHasItems still enables and disables it.
     */
    private fun setupHeaderClicks() {
        binding.nameHeaderLayout.setOnClickListener(this)
        binding.robotStatusHeaderLayout.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
    }

    private inner class PagingScrollListener(layoutManager: LinearLayoutManager) :
        RecyclerEndlessScrollListener(layoutManager) {
        /**
         * While getActive is true, the endless-scroll listener reports that a load is in progress.
         * onLoadResponse calls pauseSelection after each page arrives, which pairs with
         * resumeSelection in onLoadMore.
         */
        override val isLoading: Boolean
            get() = viewModel.getActive()
        override fun onLoadMore() {
            viewModel.resumeSelection()
        }
    }

    private inner class SearchTextWatcher(editText: EditText) :
        com.talsavio.orchestrator.misc.SearchTextWatcher(editText) {
        override fun onSearchTextChanged(searchTerm: String) {
            performSearch(searchTerm)
        }
    }

    private fun setupSwipeRefresh() {
        // The spinner is stopped again by the getRobotsList observer, by onLoadResponse, or by
        // onFailureResponse.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refreshRobots() }
    }

    private fun setupDisplayers() {
        activity?.apply {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                findContentView(),
                this,
                viewLifecycleOwner.lifecycle,
            )
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            (viewLifecycleOwner).apply {
                // The retry displayer's observers are registered on the same three sources ahead
                // of this fragment's own handlers for them.
                getRobotsResource().observe(this, apiErrorRetryDisplayer.clearObserver)
                getRobotsError().observe(this, apiErrorRetryDisplayer.removeObserver)
                getRobotsList().observe(this, apiErrorRetryDisplayer.addRetryObserver)
                getRobotsError().observe(this, ::onFailureResponse)
                getRobotsResource().observe(this, ::onLoadResponse)
                getRobotsList().observe(this) { binding.swipeRefreshLayout.isRefreshing = false }
                getNetworkState().observe(this) { robotsAdapter?.setNetworkState(it) }
                getSortChanges().observe(this, ::updateSortIcons)

                // A false select-all state shows the no-robots state; true leaves the current view
                // alone.
                getSelectAllState().observe(this) { isAllSelected ->
                    if (isAllSelected.not()) {
                        showNoRobotsState()
                    }
                }

                // Clearing the search field happens only when the reload asks for it, so a plain
                // reload keeps the user's search text.
                getReloadRequested().observe(this) { shouldClearSearchText ->
                    if (shouldClearSearchText) binding.includeSelectRobotSearch.searchEditText.text.clear()
                }
                getFilterActive().observe(this) { showAppliedFilterIcon(selectMenuItem, it) }
                // A null refresh event is ignored; any other value shows placeholder rows in the
                // adapter.
                getRefreshEvent().observe(this) { if (it != null) robotsAdapter?.loadPlaceholders() }
                getSelectionState().observe(this) { nextButtonState ->
                    NextButtonStyler.applyButtonState(binding.nextButton, nextButtonState)
                }

                // selection handling
                getSaveCompleted().observe(this) { completed ->
                    if (completed) {
                        // Reset before navigating back: LiveData hands its last value to new
                        // observers, and a value still true would trigger another back press.
                        viewModel.resetSaveCompleted()
                        activity?.onBackPressed()
                    }
                }
                getDialogDismissed().observe(this) {
                    backPressListener?.onVisibilityChanged(it)
                }

                getMessageEvent().observe(this) { binding.includeSelectRobotSearch.searchEditText.setText(it) }

                // A null value is skipped, so the current empty or content state stays until a
                // real boolean arrives.
                getSelectAllAllowed().observe(this) { allAllowed ->
                    allAllowed?.let { toggleEmptyState(it) }
                }
            }
        }
    }

    /**
     * Refreshing this screen only records the screen-view analytics event and does not reload
     * data.
     */
    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.SELECT_ROBOTS)
    }

    /**
     * Sends the term to the view model and then records the search. isSearchButtonHidden defaults
     * to true for typed changes.
     */
    private fun performSearch(searchTerm: String, isSearchButtonHidden: Boolean = true) {
        viewModel.searchRobots(searchTerm)
        analytics.trackSearchEvent(ScreenType.SELECT_ROBOTS, isSearchButtonHidden)
    }

    /**
     * Both icons are first reset to the neutral drawable, and then only the active column's icon
     * is changed. For example, (STATUS, DESCENDING) leaves the name icon neutral, shows the
     * descending status icon and calls setStatusSort(DESCENDING). A null pair or a null column
     * falls to the last branch, so both icons stay neutral.
     */
    private fun updateSortIcons(sortData: Pair<SortColumn?, SortOrder?>?) {
        val (column, order) = sortData ?: Pair(null, null)
        with(binding) {
            nameOrderImageView.setDrawable(R.drawable.icon_sort_both)
            robotStatusImageView.setDrawable(R.drawable.icon_sort_both)
            when (column) {
                SortColumn.NAME -> {
                    when (order) {
                        SortOrder.ASCENDING -> {
                            nameOrderImageView.setDrawable(R.drawable.icon_sort_ascending)
                            viewModel.setNameSort(SortOrder.ASCENDING)
                        }
                        SortOrder.DEFAULT -> {
                            robotStatusImageView.setDrawable(R.drawable.icon_sort_ascending)
                            nameOrderImageView.setDrawable(R.drawable.icon_sort_both)
                            viewModel.setNameSort(SortOrder.DEFAULT)
                        }
                        else -> {
                            nameOrderImageView.setDrawable(R.drawable.icon_sort_descending)
                            viewModel.setNameSort(SortOrder.DESCENDING)
                        }
                    }
                }

                SortColumn.STATUS -> {
                    when (order) {
                        SortOrder.ASCENDING -> {
                            robotStatusImageView.setDrawable(R.drawable.icon_sort_ascending)
                            viewModel.setStatusSort(SortOrder.ASCENDING)
                        }
                        SortOrder.DEFAULT -> {
                            robotStatusImageView.setDrawable(R.drawable.icon_sort_both)
                            viewModel.setStatusSort(SortOrder.DEFAULT)
                        }
                        else -> {
                            robotStatusImageView.setDrawable(R.drawable.icon_sort_descending)
                            viewModel.setStatusSort(SortOrder.DESCENDING)
                        }
                    }
                }
                else -> {
                    // Nothing to sort
                }
            }
        }
    }

    /**
     * The search title button does two jobs. With an empty field it collapses the bar and hides
     * the keyboard; with text present, say "arm", it only clears the text and leaves the bar open.
     */
    private fun handleSearchButton() {
        val text = binding.includeSelectRobotSearch.searchEditText.text

        if (text.toString().isEmpty()) {
            collapseSearchBar()
        } else {
            text?.clear()
        }
    }

    private fun collapseSearchBar() {
        binding.appBar.setExpanded(false, true)
        view?.hideKeyboard()
    }

    /**
     * Any failure ends the swipe-refresh spinner first, whatever its type.
     */
    private fun onFailureResponse(
        failureResponse: ApiFailureWithValue<LoadType>,
    ) {
        binding.swipeRefreshLayout.isRefreshing = false

        with(failureResponse) {
            when (apiFailureResponse.failureType) {
                // NO_DATA_FAILURE is handled as an empty page, not as an error, and value tells
                // which kind of load came back empty. Every other failure type shows the API
                // dialog and marks the adapter's network state as error.
                FailureType.NO_DATA_FAILURE ->
                    handleLoadState(value)
                else -> {
                    apiSuccessFailureDialogDisplayer.showApiFailure(apiFailureResponse)
                    robotsAdapter?.setNetworkState(NetworkState.error())
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Ids that match none of the branches, including a null view, are ignored.
            binding.nameHeaderLayout.id -> viewModel.sortByName()
            binding.robotStatusHeaderLayout.id -> viewModel.sortByStatus()
            binding.nextButton.id -> viewModel.saveSelection()
        }
    }

    private fun onLoadResponse(holder: ValueHolder<LoadType>) {
        // The result is dropped if the fragment is no longer attached to an activity, because
        // RobotItemMapper needs it.
        val activity = activity ?: return
        when (holder.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                // Assumes that every holder with a load type is a TaggedValue carrying a
                // SessionResponse; any other holder type would fail this cast.
                val successResponse =
                    (holder as TaggedValue<SessionResponse, LoadType>).tag

                // Lets StateHelper pick the empty or content state from the raw session list
                // before the adapter is filled.
                ListStateView.StateHelper.applyItems(this, successResponse.value)
                binding.swipeRefreshLayout.isRefreshing = false

                viewModel.pauseSelection()

                // The initial load replaces the adapter data. It passes in the current selected
                // sessions so that already-chosen robots still appear selected.
                RobotItemMapper.buildItems(activity, successResponse.value ?: emptyList(), viewModel.getSelectedSessions())
                    .also { robotsAdapter?.setData(it) }
            }

            LoadType.LOAD_MORE_TYPE -> {
                val responseValue = (holder as TaggedValue<SessionResponse, LoadType>).tag

                binding.swipeRefreshLayout.isRefreshing = false

                viewModel.pauseSelection()

                // A later page is appended instead of replacing the data; a null page value
                // appends nothing.
                responseValue.value
                    ?.let { RobotItemMapper.buildItems(activity, it, viewModel.getSelectedSessions()) }
                    ?.also { robotsAdapter?.appendData(it) }
            }
            else -> Unit
        }
    }

    // An empty result on the initial load shows the empty state instead of the list
    private fun handleLoadState(loadType: LoadType) {
        // Load types other than initial and load-more are ignored.
        when (loadType) {
            LoadType.LOAD_INITIAL_TYPE -> {
                showNoRobotsState()
            }
            LoadType.LOAD_MORE_TYPE -> {
                // The end of the list was reached; the robots already loaded stay visible.
                robotsAdapter?.setNetworkState(NetworkState.LOADED)
            }
            else -> Unit
        }
    }

    /**
     * true shows the no-robots state and false shows the list; the null case is filtered out
     * earlier by the observer.
     */
    private fun toggleEmptyState(shouldBeEmpty: Boolean) =
        if (shouldBeEmpty) {
            showNoRobotsState()
        } else {
            showContentState()
        }
}
