/*
 * Shows a paged, searchable and sortable list of machines, with pull-to-refresh, a filter screen
 * and separate empty and unavailable states. onViewCreated wires the views, then subscribes to the
 * view model's LiveData, which drives the screen: machinesResult goes to handleSuccess, pageState
 * to handleFailure, sortStateLive to applySortState and viewDenied to updateEmptyState. The
 * initialLoad flag is shared by the success handler and the endless scroll listener, and it holds
 * back load-more requests while one is pending. The error displayers must exist before
 * observeViewModel runs, because its observers come from them.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines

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
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.databinding.FragmentMachinesBinding
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.onResumeWithSavedState
import com.talsavio.orchestrator.misc.extensions.setArgumentsWithSavedState
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.machines.adapter.MachineListAdapter
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so that setMachines can pass this fragment to
 * ListStateView.StateHelper.applyItems, which can call the setHasItems, showEmptyState and
 * showContentState overrides below.
 */
class MachinesFragment : Fragment(), ListStateView<MachineValue> {

    private val binding by viewBinding(FragmentMachinesBinding::bind)
    /**
     * Assigned only in setupErrorDisplayers, and only when a host activity exists;
     * observeViewModel reads it, so any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    /**
     * Read from the RecyclerView on every access, so it is null until setupRecyclerView assigns
     * the adapter; every caller therefore uses a safe call.
     */
    private val machineAdapter: MachineListAdapter?
        get() = binding.recyclerView.adapter as? MachineListAdapter

    private var filterMenuItem: MenuItem? = null
    private val viewModel: MachinesViewModel by viewModel()
    private val analyticsTracker: AnalyticsGateway by inject()

    /**
     * Starts true, is set true again by onLoadMore, and is cleared by handleSuccess for both load
     * types; the scroll listener reports it as isLoading.
     */
    private var initialLoad = true

    /**
     * True (access denied) shows the unavailable state; false shows the list and hides the empty
     * layout.
     */
    private fun updateEmptyState(noPermissions: Boolean) {
        if (noPermissions) {
            showUnavailableState()
        } else {
            showContentState()
        }
    }

    private fun openMachineDetails(machineItem: MachineValue) {
        context?.let {
            MachineDetailsActivity.start(it, machineItem.id, machineItem.name)
        }
    }

    /**
     * Title taps work in two steps: a non-empty search field is cleared first, and a tap on an
     * already empty field collapses the app bar and hides the keyboard.
     */
    private fun clearSearchOrCollapse() {
        val headerEditText = binding.includedMachinesSearch.searchEditText
        val text = headerEditText.text?.toString().orEmpty()
        if (text.isNotEmpty()) headerEditText.text?.clear()
        else
            collapseAndHideKeyboard()
    }

    private fun collapseAndHideKeyboard() {
        binding.appBar.setExpanded(false)
        view?.let { it.hideKeyboard() }
    }

    /**
     * Initial and load-more failures both replace the list with the unavailable state; any other
     * load type is ignored.
     */
    private fun handleErrorState(loadType: LoadType) {
        when (loadType) {
            LoadType.LOAD_INITIAL_TYPE -> showUnavailableState()
            LoadType.LOAD_MORE_TYPE -> showUnavailableState()
            else -> {}
        }
    }

    /**
     * The refresh spinner stops on every failure. Access denied shows the unavailable state with
     * no dialog; any other failure shows a dialog and marks the adapter's network state as error.
     */
    private fun handleFailure(result: ApiFailureWithValue<LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (result.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> {
                handleErrorState(result.value)
            }
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(result.apiFailureResponse)
                machineAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * For both handled load types, the result is cast to TaggedValue and its tag is read as the
     * MachinesResponse; any other load type is ignored.
     */
    private fun handleSuccess(result: ValueHolder<LoadType>) {
        when (result.value) {
            LoadType.LOAD_INITIAL_TYPE -> {

                // setMachines gets an empty list when the response value is null, so the empty and
                // has-items states are still chosen, but setData still gets the raw value.
                val it = (result as TaggedValue<MachinesResponse, *>).tag
                setMachines(it.value.orEmpty())
                binding.swipeRefreshLayout.isRefreshing = false
                initialLoad = false
                machineAdapter?.setData(it.value)
            }
            LoadType.LOAD_MORE_TYPE -> {
                val it = (result as TaggedValue<MachinesResponse, *>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                initialLoad = false
                // Load-more only appends when the page value is non-null, so a null page adds
                // nothing but still clears initialLoad.
                it.value?.let { it1 -> machineAdapter?.appendData(it1) }
            }
            else -> {}
        }
    }

    /**
     * Unlike showEmptyState, this hides the subheader, shows the connection error header and
     * leaves the app bar as it is.
     */
    private fun showUnavailableState() {
        binding.recyclerView.hide()
        binding.includedMachinesEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.no_machines_2)
            emptyStateHeaderTextView.setText(R.string.err_unable_connect_machine)
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            // While initialLoad is true, isLoading is true, which stops further onLoadMore calls.
            // onLoadMore sets the flag before calling viewModel.retry(), and handleSuccess clears
            // it.
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                override val isLoading get() = initialLoad
                override fun onLoadMore() {
                    initialLoad = true
                    viewModel.retry()
                }
            })

            // toInt truncates the pixel size, so 8.75px becomes 8.
            val itemMargin = resources.getDimension(R.dimen.linear_item_space).toInt()
            addItemDecoration(ListSpacingItemDecoration(itemMargin))
            val machinesAdapter = MachineListAdapter(::openMachineDetails)
            // Registered with the adapter before the adapter is attached to the RecyclerView.
            this@MachinesFragment.addRecyclerViewTreeObserver(this, R.dimen.header_height, machinesAdapter)
            adapter = machinesAdapter
        }
    }

    private fun setupSearch() {
        binding.appBar.setExpanded(true, true)
        binding.includedMachinesSearch.run {
            titleText.setOnClickListener { clearSearchOrCollapse() }

            with(searchEditText) {
                hint = getString(R.string.search_hint_machines)
                // The IME search action passes false, so analytics can tell an explicit search
                // from one made by the text watcher.
                setOnSearchActionListener { performSearch(it, false) }

                addTextChangedListener(object : SearchTextWatcher(searchEditText) {
                    override fun onSearchTextChanged(searchText: String) {
                        performSearch(searchText)
                    }
                })
            }
        }
    }

    /**
     * Requires an attached activity; otherwise neither lateinit displayer is set and
     * observeViewModel will fail.
     */
    private fun setupErrorDisplayers() {
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            val rootLayout = it.findChildCoordinator()
            // The retry displayer is tied to the view lifecycle, not the fragment lifecycle.
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(rootLayout, it, getViewLifecycleOwner().lifecycle)
        }
    }

    private fun setupRefresh() {
        // Refresh only calls cancelPending; the spinner is stopped later by the pagedData observer
        // or by handleSuccess or handleFailure.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.cancelPending()
        }
    }

    /**
     * Defaults to true, so text watcher calls are tracked as typed searches.
     */
    private fun performSearch(searchText: String, viaTextWatcher: Boolean = true) {
        viewModel.search(searchText)
        analyticsTracker.trackSearchEvent(ScreenType.MACHINES, viaTextWatcher)
    }

    /**
     * Both icons are reset to neutral first, so only the active column ever shows a direction. A
     * null state or null column leaves both neutral and sends no sort. For NAME, any order other
     * than ASCENDING (DEFAULT or null too) sorts descending. TYPE alone keeps a neutral DEFAULT:
     * for example, Pair(TYPE, null) gives ic_sort_down and sortByType(DESCENDING).
     */
    private fun applySortState(newState: Pair<SortColumn?, SortOrder?>?) {
        val field = newState?.first
        val order = newState?.second

        binding.machineNameSortImageView.setDrawable(R.drawable.ic_sort)
        binding.machineTypeSortImageView.setDrawable(R.drawable.ic_sort)
        when (field) {
            SortColumn.NAME -> {
                when (order) {
                    SortOrder.ASCENDING -> {
                        binding.machineNameSortImageView.setDrawable(R.drawable.ic_sort_up)
                        viewModel.sortByName(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.machineNameSortImageView.setDrawable(R.drawable.ic_sort_down)
                        viewModel.sortByName(SortOrder.DESCENDING)
                    }
                }
            }
            SortColumn.TYPE -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.machineTypeSortImageView.setDrawable(R.drawable.ic_sort)
                        viewModel.sortByType(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.machineTypeSortImageView.setDrawable(R.drawable.ic_sort_up)
                        viewModel.sortByType(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.machineTypeSortImageView.setDrawable(R.drawable.ic_sort_down)
                        viewModel.sortByType(SortOrder.DESCENDING)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * For machinesResult, pageState and pagedData, the retry displayer's observer is registered
     * before this fragment's own handler.
     */
    private fun observeViewModel() {
        val lifecycleOwner = viewLifecycleOwner
        viewModel.run {
            machinesResult.observe(lifecycleOwner, apiErrorRetryDisplayer.clearObserver)
            pageState.observe(lifecycleOwner, apiErrorRetryDisplayer.removeObserver)
            pagedData.observe(lifecycleOwner, apiErrorRetryDisplayer.addRetryObserver)
            pageState.observe(lifecycleOwner, ::handleFailure)
            machinesResult.observe(lifecycleOwner, ::handleSuccess)
            pagedData.observe(lifecycleOwner) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            navigateEvent.observe(lifecycleOwner) {
                // Any non-null navigate event puts placeholder rows in the adapter.
                if (it != null) machineAdapter?.loadPlaceholders()
            }
            // filterMenuItem is null until onCreateOptionsMenu runs, so early emissions pass null
            // to showAppliedFilterIcon.
            loading.observe(lifecycleOwner) { showAppliedFilterIcon(filterMenuItem, it) }
            refreshEvent.observe(lifecycleOwner) { shouldClearSearchText ->
                if (shouldClearSearchText) binding.includedMachinesSearch.searchEditText.text?.clear()
            }
            // Every errorMessage value replaces the search field text, which can fire the text
            // watcher.
            errorMessage.observe(lifecycleOwner) {
                binding.includedMachinesSearch.searchEditText.setText(it)
            }

            viewDenied.observe(lifecycleOwner, ::updateEmptyState)
            networkState.observe(lifecycleOwner) { machineAdapter?.setNetworkState(it) }
            sortStateLive.observe(lifecycleOwner, ::applySortState)

        }
    }

    /**
     * Header taps only toggle the sort in the view model; the icons change later, when
     * sortStateLive emits and applySortState runs.
     */
    private fun setupHeaderClicks() {
        binding.machineNameHeader.setOnClickListener { viewModel.toggleNameSort() }
        binding.machineTypeHeader.setOnClickListener { viewModel.toggleTypeSort() }
    }

    fun setMachines(results: List<MachineValue>) {
        ListStateView.StateHelper.applyItems(this, results)
    }

/*
	Filter usage
 */
    private val filterLauncher = registerForFilterResult { viewModel.onRefreshClicked() }

    /**
     * Show and hide changes re-run screen tracking, which only records a view if the fragment is
     * visible and on top.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analyticsTracker, AnalyticsScreenType.MACHINES)
    }

    /**
     * The filter item logs a FILTER_MACHINES screen event before opening the filter screen with
     * the MACHINES page label; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_filter -> {
                analyticsTracker.trackScreenEvent(AnalyticsScreenType.FILTER_MACHINES)
                startFilterActivity(ListPageType.MACHINES.label, filterLauncher)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tracking and cancelPending only run when the topmost parent fragment is visible;
     * cancelPending runs inside the onResumeWithSavedState block.
     */
    override fun onResume() {
        super.onResume()
        if (isTopMostParentFragmentVisible()) {
            analyticsTracker.trackScreenEvent(AnalyticsScreenType.MACHINES)

            onResumeWithSavedState {
                viewModel.cancelPending()
            }
        }
    }

    /**
     * Order matters: the displayers must exist before observeViewModel reads them, and the adapter
     * is attached before any data arrives. applyFilters runs only on a fresh creation, not when
     * state is being restored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupErrorDisplayers()
        setupSearch()
        setupRefresh()
        setupHeaderClicks()
        setupRecyclerView()
        observeViewModel()
        setArgumentsWithSavedState(savedInstanceState)
        if (savedInstanceState == null) {
            viewModel.applyFilters()
        }
    }

    /**
     * The sort headers are disabled while the list is empty, so sorting can only start when there
     * are rows.
     */
    override fun setHasItems(hasItems: Boolean) {
        binding.machineNameHeader.isEnabled = hasItems
        binding.machineTypeHeader.isEnabled = hasItems
    }

    /**
     * Empty search results expand the app bar and show both the search title and the subtitle,
     * unlike the unavailable state.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        binding.includedMachinesEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.no_machines_2)
            emptyStateHeaderTextView.text = getString(R.string.empty_search_title_machines)
            emptyStateSubHeaderTextView.text = getString(R.string.empty_search_subtitle_machines)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedMachinesEmptyState.emptyStateLayout.hide()
    }

    /**
     * setHasOptionsMenu(true) is needed for onCreateOptionsMenu and onOptionsItemSelected to be
     * called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("MachinesFragment")
        setHasOptionsMenu(true)
    }

    /**
     * Clearing first stops items from being added twice on repeated inflation. The filter item is
     * taken as the first item of menu_filter, and its icon starts from viewModel.isRefreshing().
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_filter, menu)
        filterMenuItem = menu.getItem(0)
        // Only the filter item is answered here; resetting belongs to the filter screen.
        menu.findItem(R.id.actionReset).isVisible = false
        showAppliedFilterIcon(filterMenuItem, viewModel.isRefreshing())
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only inflates the layout; the binding property binds to this view when first read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_machines, container, false)
    }
}
