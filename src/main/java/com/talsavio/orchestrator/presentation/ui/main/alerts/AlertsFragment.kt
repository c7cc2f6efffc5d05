/*
 * Shows a paged, searchable and filterable list of alerts backed by AlertsViewModel. View-model
 * LiveData drives the screen: paged results go through handlePagedResult into AlertsAdapter,
 * failures go through handleApiResult, and both can switch the shared empty-state layout between
 * an empty view and a no-access view. User input flows the other way: search text goes to
 * viewModel.search, the severity header goes to sortBySeverity, swipe-to-refresh calls cancelAll,
 * and a returning filter screen calls emitRefreshEvent. onViewCreated must set up the error
 * displayers before observeViewModel, because the observers read the lateinit
 * apiErrorRetryDisplayer.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.AlertsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.databinding.FragmentAlertsBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType

import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.misc.getDrawableResource
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertsAdapter
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so ListStateView.StateHelper.applyItems can call back into
 * showContentState, showEmptyState and setHasItems for this fragment.
 */
class AlertsFragment : Fragment(), ListStateView<AlertsValue> {

    private val binding: FragmentAlertsBinding by viewBinding(FragmentAlertsBinding::bind)
    private val viewModel: AlertsViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Stays null until onCreateOptionsMenu runs, so updateFilterIcon uses a safe call and does
     * nothing before the menu exists.
     */
    private var filterMenuItem: MenuItem? = null

    /**
     * Created as a property initializer, so the launcher is registered before the fragment starts;
     * each result from the filter screen triggers a view-model refresh.
     */
    private val filterLauncher = registerForFilterResult {
        viewModel.emitRefreshEvent()
    }

    /**
     * Both displayers are assigned only in setupErrorDisplayers, and only when the fragment has an
     * activity.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("AlertsFragment")
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alerts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeViewModel reads apiErrorRetryDisplayer, and loadInitialData runs
        // last so that every observer is registered before the first load is requested.
        setupErrorDisplayers()
        setupSearch()
        setupRecyclerView()
        setupRefresh()
        observeViewModel()
        loadInitialData()
        binding.alertsSeverityHeader.setOnClickListener {
            viewModel.sortBySeverity()
        }
    }

    override fun showContentState() = with(binding) {
        recyclerView.show()
        includedAlertsEmptyState.emptyStateLayout.hide()
    }

    override fun showEmptyState() = with(binding) {
        recyclerView.hide()
        // Expanding the app bar keeps the empty-state message in view even if the list had
        // collapsed it.
        appBar.setExpanded(true)
        with(includedAlertsEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_alert)
            emptyStateHeaderTextView.text = getString(R.string.no_alerts_title)
            emptyStateSubHeaderTextView.text = getString(R.string.no_alerts_message_tip)
        }
    }

    override fun setHasItems(hasItems: Boolean) {
        // The severity header cannot be used to sort while the list has no items.
        binding.alertsSeverityHeader.isEnabled = hasItems
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first prevents duplicate menu items when the options menu is rebuilt.
        menu.clear()
        inflater.inflate(R.menu.alerts_filter, menu)
        // Relies on the filter action being the first item in the alerts_filter menu.
        filterMenuItem = menu.getItem(0)
        showAppliedFilterIcon(filterMenuItem, viewModel.emptyState.value)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // A screen view is reported here and again in onHiddenChanged, because a fragment that is
        // shown or hidden in place gets onHiddenChanged instead of onResume.
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.ALERTS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filter) {
            analytics.trackScreenEvent(AnalyticsScreenType.FILTER_ALERTS)
            startFilterActivity(ListPageType.ALERTS.label, filterLauncher)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.ALERTS)
    }

    /**
     * The safe cast yields null when no AlertsAdapter is attached yet, so every caller skips its
     * adapter update in that case.
     */
    private fun alertsAdapter() = binding.recyclerView.adapter as? AlertsAdapter

    private fun setupRecyclerView() = with(binding.recyclerView) {
        val endlessScrollingManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManager = endlessScrollingManager
        // The listener's isLoading is bound to viewModel.autoRefreshEnabled and its onLoadMore
        // calls resumeAutoRefresh; handlePagedResult calls pauseAutoRefresh after each page
        // arrives.
        addOnScrollListener(object : RecyclerEndlessScrollListener(endlessScrollingManager) {
            override val isLoading: Boolean
                get() = viewModel.autoRefreshEnabled

            override fun onLoadMore() {
                viewModel.resumeAutoRefresh()
            }
        })

        val spacing = resources.getDimension(R.dimen.spacing_vertical).toInt()
        addItemDecoration(ListSpacingItemDecoration(spacing))
        val alertsAdapter =
            AlertsAdapter()
        // The tree observer is given the adapter and the placeholder offset before the adapter is
        // attached to the list.
        addRecyclerViewTreeObserver(this, R.dimen.alerts_placeholder_offset, alertsAdapter)
        adapter = alertsAdapter
        val viewLifecycleOwner = viewLifecycleOwner
        viewModel.networkState.observe(viewLifecycleOwner) {
            alertsAdapter()?.setNetworkState(it)
        }

        viewModel.sortObserver.observe(viewLifecycleOwner) {
            updateSeveritySort(it)
        }
    }

    /**
     * Maps the current sort pair to an icon and writes the matching order back with setSortState.
     * Examples: (SEVERITY, ASCENDING) gives a down arrow and ASCENDING; (SEVERITY, DEFAULT) gives
     * the up-down arrow and DEFAULT; (SEVERITY, null) gives an up arrow and DESCENDING. A null
     * pair or any other column keeps the neutral icon and leaves the sort state unchanged.
     */
    private fun updateSeveritySort(severitySortPair: Pair<SortColumn?, SortOrder?>?) =
        with(binding.alertsSeveritySortImageView) {
            val (column, order) = severitySortPair ?: Pair(null, null)
            // Resetting to the neutral icon first means every case not matched below ends up
            // showing up-down.
            setDrawable(R.drawable.ic_nav_arrow_up_down)
            when (column) {
                SortColumn.SEVERITY -> {
                    when (order) {
                        SortOrder.DEFAULT -> {
                            setDrawable(R.drawable.ic_nav_arrow_up_down)
                            viewModel.setSortState(SortOrder.DEFAULT)
                        }
                        SortOrder.ASCENDING -> {
                            setDrawable(R.drawable.ic_nav_arrow_down)
                            viewModel.setSortState(SortOrder.ASCENDING)
                        }
                        null -> {
                            setDrawable(R.drawable.ic_nav_arrow_up)
                            viewModel.setSortState(SortOrder.DESCENDING)
                        }
                        else -> {
                            setDrawable(R.drawable.ic_nav_arrow_up)
                            viewModel.setSortState(SortOrder.DESCENDING)
                        }
                    }
                }
                else -> Unit
            }
        }

    private fun setupErrorDisplayers() {
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            val coordinatorLayout = it.findChildCoordinator()
            // Bound to the view lifecycle, so the displayer follows the view rather than the
            // fragment instance.
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>(
                coordinatorLayout,
                it,
                viewLifecycleOwner.lifecycle
            )
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.let { owner ->
            viewModel.pagingResult.observe(owner, apiErrorRetryDisplayer.clearObserver)
            viewModel.errorLiveData.observe(owner, apiErrorRetryDisplayer.removeObserver)
            viewModel.loadingLiveData.observe(owner, apiErrorRetryDisplayer.addRetryObserver)

            viewModel.errorLiveData.observe(owner) {
                handleApiResult(it)
            }

            viewModel.pagingResult.observe(owner) {
                handlePagedResult(it)
            }

            viewModel.loadingLiveData.observe(owner) {
                // Any loading emission stops the swipe-refresh spinner.
                binding.swipeRefreshLayout.isRefreshing = false
            }

            viewModel.navigateEvents.observe(owner) {
                alertsAdapter()?.loadPlaceholders()
            }

            viewModel.refreshingState.observe(owner) { shouldClearSearchText ->
                if (shouldClearSearchText) {
                    // Clearing the text passes through the text watcher added in setupSearch, just
                    // like a user edit would.
                    binding.includedAlertsSearch.searchEditText.text.clear()
                    viewModel.hideLoading()
                }
            }
            viewModel.emptyState.observe(owner) { hasFilters ->
                updateFilterIcon(hasFilters)
            }

            viewModel.toastMessage.observe(owner) { nodeTitle ->
                binding.includedAlertsSearch.searchEditText.setText(nodeTitle)
            }

            viewModel.noAccess.observe(owner) { noAccess ->
                if (noAccess) {
                    showErrorState()
                } else {
                    showContentState()
                }
            }
        }
    }

    /**
     * For LOAD_INITIAL_TYPE and LOAD_MORE_TYPE, this expects the result to be a TaggedValue whose
     * tag holds the AlertsResponse. Any other load type is ignored.
     */
    private fun handlePagedResult(result: ValueHolder<PagedDataSource.LoadType>) {
        when (result.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                val response = (result as TaggedValue<AlertsResponse, *>).tag
                // Lets the state helper choose between the content and empty layouts from
                // response.value before the adapter receives the rebuilt items.
                ListStateView.StateHelper.applyItems(this@AlertsFragment, response.value)
                binding.swipeRefreshLayout.isRefreshing = false
                with(viewModel) {
                    // Auto refresh is paused once a page arrives; scrolling to the end resumes it
                    // through onLoadMore.
                    pauseAutoRefresh()
                    alertsAdapter()?.setData(buildItems(response.value))
                }
            }

            LoadType.LOAD_MORE_TYPE -> {
                val response = (result as TaggedValue<AlertsResponse, *>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.pauseAutoRefresh()
                // A null value on a load-more result appends nothing and leaves the existing rows
                // in place.
                response.value?.let { alerts ->
                    alertsAdapter()?.appendData(viewModel.buildItems(alerts))
                }
            }

            else -> Unit
        }
    }

    private fun handleApiResult(apiResult: ApiFailureWithValue<PagedDataSource.LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        // Access-denied failures replace the list with the no-access view. Every other failure
        // shows a dialog and puts the adapter's network state into error.
        if (apiResult.apiFailureResponse.failureType == ApiCallback.FailureType.ACCESS_DENIED_FAILURE) {
            handleStatus(apiResult.value)
        } else {
            apiSuccessFailureDialogDisplayer.showApiFailure(apiResult.apiFailureResponse)
            alertsAdapter()?.setNetworkState(NetworkState.error())
        }
    }

    private fun handleStatus(status: LoadType) {
        when (status) {
            // Initial and load-more failures get the same no-access view; other load types leave
            // the screen unchanged.
            LoadType.LOAD_INITIAL_TYPE -> showErrorState()
            LoadType.LOAD_MORE_TYPE -> showErrorState()
            else -> Unit
        }
    }

    private fun showErrorState() = with(binding) {
        recyclerView.hide()
        with(includedAlertsEmptyState) {
            emptyStateLayout.show()
            // Shares the empty-state layout with showEmptyState, so the sub-header is hidden here
            // and shown again there.
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_no_access)
            emptyStateHeaderTextView.setText(R.string.insufficient_permissions)
        }
    }

    private fun setupRefresh() = with(binding.swipeRefreshLayout) {
        setOnRefreshListener {
            viewModel.cancelAll()
        }
    }

    private fun setupSearch() = with(binding) {
        appBar.setExpanded(true, true)

        includedAlertsSearch.let { searchInclude ->
            searchInclude.titleText.setOnClickListener {
                clearSearchOrCollapse()
            }
            searchInclude.searchEditText.run {
                hint = getString(R.string.search_alert)
                addTextChangedListener(object : SearchTextWatcher(this) {
                    override fun onSearchTextChanged(searchTerm: String) {
                        // Every search term emitted by the watcher is sent to the view model,
                        // along with a search analytics event.
                        applySearch(searchTerm)
                    }
                })
            }
        }
    }

    /**
     * shouldTrackEvent is passed through to trackSearchEvent and defaults to true.
     */
    private fun applySearch(searchTerm: String, shouldTrackEvent: Boolean = true) {
        viewModel.search(searchTerm)
        analytics.trackSearchEvent(ScreenType.ALERTS, shouldTrackEvent)
    }

    /**
     * Tapping the title first clears any search text; a later tap on an empty field collapses the
     * app bar.
     */
    private fun clearSearchOrCollapse() {
        val editText = binding.includedAlertsSearch.searchEditText
        if (editText.text.toString().isNotEmpty()) {
            editText.text.clear()
        } else {
            collapseAppBar()
        }
    }

    private fun collapseAppBar() {
        binding.appBar.setExpanded(false)
        // Hides the keyboard only while the fragment's view exists.
        view?.let { it.hideKeyboard() }
    }

    private fun loadInitialData() {
        // Without arguments, the normal filtered load runs. With arguments, the event type in them
        // chooses which filters to start from.
        if (arguments == null) {
            viewModel.handleFilterChanged()
        } else {
            loadEventAlerts()
        }
    }

    private fun loadEventAlerts() {
        val notificationType = arguments?.getString("eventType", "")
        // Only SCHEDULE_JOB_FAILED applies the default filters; a missing key or any other event
        // type clears the filter instead.
        if (notificationType == NotificationEventType.SCHEDULE_JOB_FAILED.value) {
            viewModel.applyDefaultFilters()
        } else {
            viewModel.clearFilter()
        }
    }

    private fun updateFilterIcon(hasFilters: Boolean) {
        // If the fragment has no context, the icon is set to null rather than to either drawable.
        filterMenuItem?.icon = if (hasFilters) {
            context?.let { it.getDrawableResource(R.drawable.ic_filter_applied) }
        } else {
            context?.let { it.getDrawableResource(R.drawable.ic_filter_empty) }
        }
    }
}
