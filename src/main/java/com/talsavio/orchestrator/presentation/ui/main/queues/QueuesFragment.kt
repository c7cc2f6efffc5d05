/*
 * Shows the queue list screen as a paged, searchable and sortable list driven by QueuesViewModel.
 * onViewCreated builds the dialogs, search field, list and swipe refresh, then subscribes to the
 * view model's LiveData streams, which replace or append list pages and switch the sort icon,
 * empty states, FAB colour and error displays. User actions such as typing, tapping the name
 * header, swiping, scrolling to the end, the FAB and the filter menu are forwarded to the view
 * model, and their results come back through those observers. The initialized flag makes a
 * notification bundle in the arguments open queue details only on the first creation of the
 * fragment.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.common.LoadType
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.databinding.FragmentQueuesBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.getFabDisplayer
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainNavigator
import com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueMainActivity
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget
import com.talsavio.orchestrator.presentation.ui.main.queue.QueueAdapter
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class QueuesFragment : Fragment(), MainNavigator, SearchView.OnQueryTextListener,
    SearchView.OnCloseListener, ListStateView<QueueValue> {

    /**
     * The FAB always shows the add icon, and its colour is read from
     * viewModel.hasCreatePermission() each time this is called, so it follows the current
     * permission.
     */
    override fun getDestination(): NavigationTarget =
        NavigationTarget.TabRange(R.drawable.ic_add, if (viewModel.hasCreatePermission()) R.color.fab_enabled else R.color.fab_disabled)

    private val analytics: AnalyticsGateway by inject()

    private val binding: FragmentQueuesBinding by viewBinding(FragmentQueuesBinding::bind)

    /**
     * Both displayers are assigned only in setupDialogs, and only when an activity is attached;
     * reading them earlier throws UninitializedPropertyAccessException, so setupDialogs must run
     * before observeLoadState and showFailure.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    private val viewModel: QueuesViewModel by viewModel()

    /**
     * Set to true by onCreate when restoring from saved state and by processArguments after its
     * first run, so the arguments bundle is handled at most once per instance.
     */
    private var initialized = false
    /**
     * Holds the first item of the inflated menu, or null before onCreateOptionsMenu runs;
     * showAppliedFilterIcon receives it either way.
     */
    private var sortMenuItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops the queue menu items from being added again each time the menu is
        // rebuilt.
        menu.clear()
        inflater.inflate(R.menu.queue_menu, menu)
        sortMenuItem = menu.getItem(0)
        // Applies the current filter state at once, because the hasFilters observer may have fired
        // before this menu item existed.
        showAppliedFilterIcon(sortMenuItem, viewModel.getHasFiltersLive().value)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The name header is a sort button, so it is enabled only while the list has items.
     */
    override fun setHasItems(hasItems: Boolean) {
        binding.queueNameHeader.isEnabled = hasItems
    }

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is started; any result other than RESULT_OK, such as a
     * cancel, is ignored.
     */
    private val addQueueLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onQueueAdded()
        }
    }

    private val filterLauncher = registerForFilterResult { viewModel.reloadQueues() }

    /**
     * Resets the icon to the default first, then sets an icon only for the NAME column, and pushes
     * the resulting order back into the view model. For example, (NAME, null) falls into the else
     * branch, so it shows the descending icon and calls setSortOrder(DESCENDING).
     */
    private fun updateSortIndicator(sort: Pair<SortColumn?, SortOrder?>?) {
        val column = sort?.first
        val order = sort?.second

        // reset all indicators
        binding.queueNameSortImageView.setDrawable(R.drawable.ic_sort_default)
        // A null pair, a null column or any other column keeps the default icon and leaves the
        // view model's order untouched.
        when (column) {
            // sort by display name
            SortColumn.NAME -> when (order) {
                SortOrder.ASCENDING -> {
                    binding.queueNameSortImageView.setDrawable(R.drawable.ic_sort_default_asc)
                    viewModel.setSortOrder(SortOrder.ASCENDING)
                }
                else -> {
                    binding.queueNameSortImageView.setDrawable(R.drawable.ic_sort_default_desc)
                    viewModel.setSortOrder(SortOrder.DESCENDING)
                }
            }
            else -> {}
        }
    }

    /**
     * Every observer is bound to the view lifecycle owner, so callbacks stop after onDestroyView
     * and never touch a binding whose view is gone.
     */
    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel.getCloseEventLive().observe(lifecycleOwner) {
            currentAdapter()?.loadPlaceholders()
        }

        // The primary stream carries a fresh first page and replaces the list, while the secondary
        // stream carries later pages and appends them.
        viewModel.getPrimaryQueuesLiveData().observe(lifecycleOwner) { items ->
            replaceQueues(items)
        }

        viewModel.getSecondaryQueuesLiveData().observe(lifecycleOwner) { items ->
            appendQueues(items)
        }

        // Filtered results switch between the empty and content states through the StateHelper
        // before the adapter is given the items.
        viewModel.getFilteredQueuesLiveData().observe(lifecycleOwner) { items ->
            ListStateView.StateHelper.applyItems(this@QueuesFragment, items)

            currentAdapter()?.setData(items)
        }

        // Only a true value clears the search field, and false leaves the typed text as it is.
        viewModel.getInitialLoadRequestedLive().observe(lifecycleOwner) { shouldClearSearchText ->
            if (shouldClearSearchText) {
                binding.includedQueuesSearch.searchEditText.text.clear()
            }
        }

        viewModel.getCanCreateQueueLive().observe(lifecycleOwner) {
            // onDestroyContent reads getDestination again, picking up the new enabled colour.
            getFabDisplayer()?.onDestroyContent()
        }

        // navigateBack triggers this stream through publishCanCreateQueue: true opens the
        // add-queue screen and false shows the access denied toast above the FAB.
        viewModel.getCanCreateQueueLiveData().observe(lifecycleOwner) { show ->
            if (show) {
                openAddQueue()
            } else {
                showAccessDeniedMessage()
            }
        }

        viewModel.getHasFiltersLive().observe(lifecycleOwner) { hasFilters ->
            showAppliedFilterIcon(sortMenuItem, hasFilters)
        }

        // setText notifies the text watchers added in setupSearch, so the restored query also
        // reaches searchQueues.
        viewModel.getSearchQueryLive().observe(lifecycleOwner) { query ->
            binding.includedQueuesSearch.searchEditText.setText(query)
        }

        viewModel.getNoQueuesViewPermissionLive().observe(lifecycleOwner) { noPermission ->
            setEmptyStateVisible(noPermission)
        }

        // The options menu, which holds the filter item, exists only while this flag is true.
        viewModel.getFilterButtonVisibleLive().observe(lifecycleOwner) {
            setHasOptionsMenu(it)
        }
    }

    private fun observeLoadState(lifecycleOwner: LifecycleOwner) {
        viewModel.getNetworkStateLive().observe(lifecycleOwner) { networkState ->
            currentAdapter()?.setNetworkState(networkState)
        }

        viewModel.getSelectedSortLive().observe(lifecycleOwner) { sort ->
            updateSortIndicator(sort)
        }

        // Three separate state streams feed the retry displayer's clear, remove and add-retry
        // observers respectively.
        viewModel.getPagingStateLive().observe(lifecycleOwner, apiErrorRetryDisplayer.clearObserver)
        viewModel.getQueuesFetchStateLive().observe(lifecycleOwner, apiErrorRetryDisplayer.removeObserver)
        viewModel.getQueueDefinitionsStateLive().observe(lifecycleOwner, apiErrorRetryDisplayer.addRetryObserver)

        // The fetch-state stream has two more observers: failures go to showFailure, and every
        // emission stops the swipe spinner.
        viewModel.getQueuesFetchStateLive().observe(lifecycleOwner, ::showFailure)

        viewModel.getQueuesFetchStateLive().observe(lifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * onSearchSubmitted runs on every view creation, but the event bundle is read only when the
     * fragment has not yet been initialized.
     */
    private fun processArguments() {
        viewModel.onSearchSubmitted()
        if (!initialized) arguments?.let(::handleEventBundle)
        initialized = true
    }

    private fun setEmptyStateVisible(visible: Boolean) {
        if (visible) {
            showEmptyState6()
        } else {
            showContentState()
        }
    }

    private fun showAccessDeniedMessage() {
        getFabDisplayer()?.getContentView()?.let { view ->
            ToastHelper.showAboveView(
                view.context,
                getString(R.string.create_queue_permissions_access_denied_message),
                Toast.LENGTH_LONG,
                view
            )
        }
    }

    /**
     * Handles a click on the add queue button
     */
    override fun navigateBack() {
        viewModel.publishCanCreateQueue()
    }

    private fun onQueueAdded() {
        getFabDisplayer()?.getContentView()?.let {
            ToastHelper.showAboveView(
                it.context,
                getString(R.string.queue_added),
                Toast.LENGTH_LONG,
                it
            )
        }

        viewModel.requestReload()
    }

    private fun openAddQueue() {
        activity?.let {
            addQueueLauncher.launch(
                AddQueueMainActivity.createIntent(
                    it,
                    QueueOriginScreenType.QUEUES
                )
            )
        }
    }

    private fun openQueueDetails(queue: QueueValue) {
        context?.let { QueueDetailsActivity.start(it, queue.id) }
    }

    /**
     * Only abandoned or failed transaction notifications open a screen, using the first id of a
     * comma-separated list. For example, idList "12,15" opens queue 12, and a missing idList falls
     * back to "-1", which is then passed as the id.
     */
    private fun handleEventBundle(bundle: Bundle) {
        val eventType = bundle.getString("eventType", "")
        val id = bundle.getString("idList") ?: "-1"
        if (eventType == NotificationEventType.QUEUE_TRANSACTION_ABANDONED.value ||
            eventType == NotificationEventType.QUEUE_TRANSACTION_FAILED.value
        ) {
            val idList = id.split(",")
            if (idList.isNotEmpty()) {
                activity?.let { QueueDetailsActivity.start(it, idList.first().toInt(), eventType) }
            }
        }
    }

    /**
     * Handle Search Views
     */
    private fun setupSearch() {
        // Expands the app bar so the search field is visible when the screen opens.
        binding.appBar.setExpanded(true, true)
        binding.includedQueuesSearch.titleText.setOnClickListener { onSearchBack() }

        binding.includedQueuesSearch.searchEditText.hint = getString(R.string.type_to_search)
        // Typing reported through this listener is tracked with fromCF = false, whereas the
        // SearchTextWatcher path below uses the default true.
        binding.includedQueuesSearch.searchEditText.addOnTextChangedListener { keyWords ->
            searchQueues(keyWords, fromCF = false)
        }

        binding.includedQueuesSearch.searchEditText.addTextChangedListener(
            object : SearchTextWatcher(binding.includedQueuesSearch.searchEditText) {
                override fun onSearchTextChanged(keyword: String) {
                    searchQueues(keyword)
                }
            })
    }

    /**
     * Returning false from these SearchView callbacks leaves default handling in place, and query
     * changes go straight to the view model.
     */
    override fun onQueryTextSubmit(query: String?) = false
    override fun onQueryTextChange(keyWords: String?): Boolean {
        viewModel.searchQueues(keyWords)
        return false
    }

    override fun onClose(): Boolean = false

    // Clears the search text if there is any, otherwise collapses the search bar
    private fun onSearchBack() {
        with(binding.includedQueuesSearch) {
            if (searchEditText.text.toString().isNotEmpty()) {
                searchEditText.text.clear()
            } else {
                collapseSearchView()
            }
        }
    }

    private fun collapseSearchView() {
        binding.appBar.setExpanded(false)
        view?.hideSoftKeyboard()
    }

    /**
     * Queue List Adapter Management
     */
    private fun currentAdapter() = binding.recyclerView.adapter as? QueueAdapter

    /**
     * The retry displayer is tied to the view lifecycle, so it is rebuilt together with each new
     * view.
     */
    private fun setupDialogs() {
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                it.findChildCoordinator(),
                it,
                viewLifecycleOwner.lifecycle
            )
        }
    }

    private fun setupRefresh() = binding.swipeRefreshLayout.setOnRefreshListener {
        viewModel.requestReload()
    }

    /**
     * Replaces the queue list with freshly loaded queues.
     */
    private fun replaceQueues(queues: List<QueueValue>) {
        ListStateView.StateHelper.applyItems(this@QueuesFragment, queues)
        binding.swipeRefreshLayout.isRefreshing = false
        viewModel.pauseAutoRefresh()
        currentAdapter()?.setData(queues)
    }

    /**
     * Appends the queues of the next loaded page to the list.
     */
    private fun appendQueues(queues: List<QueueValue>) {
        binding.swipeRefreshLayout.isRefreshing = false
        viewModel.pauseAutoRefresh()
        currentAdapter()?.appendData(queues)
    }

    /**
     * Handle Network State
     */
    private fun showFailure(value: ApiFailureWithValue<LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (value.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> handleLoadState(value.value)
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(value.apiFailureResponse)
                currentAdapter()?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun handleLoadState(loadType: LoadType) {
        when (loadType) {
            // Other load types leave the current view unchanged after an access denied failure.
            LoadType.LOAD_INITIAL_TYPE, LoadType.LOAD_MORE_TYPE -> showEmptyState6()
            else -> {}
        }
    }

    /**
     * Shows the no-view-permission message with the subheader hidden, unlike showEmptyState, which
     * shows the no-results text with a subheader.
     */
    private fun showEmptyState6() = binding.recyclerView.hide().also {
        binding.includedQueuesEmptyState.emptyStateLayout.show()
        binding.includedQueuesEmptyState.emptyStateSubHeaderTextView.hide()
        binding.includedQueuesEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.img_no_queue)
        binding.includedQueuesEmptyState.emptyStateHeaderTextView.setText(R.string.no_view_queue_permission)
    }

    /**
     * Sets up a vertical list with an endless scroll listener, then attaches the paging layout
     * listener before the adapter is set, and finally adds spacing between items.
     */
    private fun setupRecyclerView() = binding.recyclerView.run {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutManager = manager

        // load the next page when the end of the list is reached
        addOnScrollListener(object : RecyclerEndlessScrollListener(manager) {
            override val isLoading: Boolean get() = viewModel.isAutoRefreshEnabled()
            override fun onLoadMore() {
                viewModel.resumeAutoRefresh()
            }
        })

        // A tapped row opens its queue details by id, and the adapter starts marked as initially
        // loaded.
        val adapter = QueueAdapter { queueValue -> openQueueDetails(queueValue) }
            .apply { setInitialLoaded(true) }

        addPagingLayoutListener(this, R.dimen.list_bottom_padding, adapter)
        setAdapter(adapter)

        // The dimension is converted to pixels and truncated by toInt, for example 40.7 becomes
        // 40.
        val spacing = resources.getDimension(R.dimen.utils_40).toInt()
        addItemDecoration(ListSpacingItemDecoration(spacing))
    }

    /**
     * Also expands the app bar, so the search field stays reachable while "no results" is shown.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        binding.includedQueuesEmptyState.emptyStateLayout.show()
        binding.includedQueuesEmptyState.emptyStateSubHeaderTextView.show()

        binding.includedQueuesEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.img_no_queue)
        binding.includedQueuesEmptyState.emptyStateHeaderTextView.text = getString(R.string.title_no_results_found)
        binding.includedQueuesEmptyState.emptyStateSubHeaderTextView.text = getString(R.string.message_try_another_filter)
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedQueuesEmptyState.emptyStateLayout.hide()
    }

    /**
     * fromCF defaults to true and is passed on unchanged to the search analytics event.
     */
    private fun searchQueues(keywords: String, fromCF: Boolean = true) {
        viewModel.searchQueues(keywords)
        // Tracking search Action
        analytics.trackSearchEvent(ScreenType.QUEUES, fromCF)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has already consumed its arguments, so marking it initialized skips
        // them in processArguments.
        if (savedInstanceState != null) initialized = true
        addFragmentBreadcrumbObserver("QueuesFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_queues, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupDialogs must come before observeLoadState, which reads apiErrorRetryDisplayer's
        // observers; processArguments runs after the observers are attached.
        setupDialogs()
        setupSearch()
        setupRecyclerView()
        setupRefresh()

        viewLifecycleOwner.run {
            observeViewModel(this)
            observeLoadState(this)
        }
        processArguments()

        binding.queueNameHeader.setOnClickListener { viewModel.sortQueues() }
    }

    /**
     * On a fresh start, processArguments has already set initialized and savedInstanceState is
     * null, so nothing happens; only a restored state is read as an event bundle.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (initialized) savedInstanceState?.let(::handleEventBundle)
    }

    override fun onResume() {
        super.onResume()
        // A screen view is tracked on resume and again whenever the fragment is unhidden, and the
        // helper decides whether it is visible and on top.
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.QUEUES)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analytics, AnalyticsScreenType.QUEUES)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Tracks the filter screen event, then launches the filter activity through
            // filterLauncher, whose result reloads the queues.
            R.id.menu_filter_queues -> {
                // Tracking Filter Action
                analytics.trackScreenEvent(AnalyticsScreenType.FILTER_QUEUES)
                startFilterActivity(ListPageType.QUEUES.label, filterLauncher)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
