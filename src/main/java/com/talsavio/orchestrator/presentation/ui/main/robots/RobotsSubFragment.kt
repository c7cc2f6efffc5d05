/*
 * Hosts the robots list: search text, header taps, pull to refresh, scrolling near the end and the
 * filter screen's result go to RobotsSubFragmentViewModel, and the fragment redraws from the
 * LiveData it observes. Results tagged LOAD_INITIAL_TYPE replace the list and choose between the
 * list and the empty state, while LOAD_MORE_TYPE results are appended. The loadingMore flag is set
 * when a page is requested and cleared when any result arrives, which keeps the endless scroll
 * listener from asking twice. Live updates pause while the page is hidden and resume when it is
 * shown or resumed.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.PagedApiResponse
import com.talsavio.orchestrator.databinding.FragmentRobotsBinding
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.status.RobotItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.status.RobotListAdapter
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The robots page of RobotsFragment: robot sessions with search, sorting by name, type and status,
 * a machine filter banner, paging and live session updates.
 */
class RobotsSubFragment : Fragment() {

    private val binding by viewBinding(FragmentRobotsBinding::bind)
    private val viewModel: RobotsSubFragmentViewModel by viewModel()
    private val analyticsTracker: AnalyticsGateway by inject()
    /**
     * Both displayers are created in onViewCreated from the host activity and must exist before
     * observeViewModel hands their observers to the LiveData.
     */
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    /**
     * Row taps come back to openRobotDetails.
     */
    private val robotAdapter = RobotListAdapter(::openRobotDetails)

    /** Blocks further page requests until the current one has answered. */
    private var loadingMore = true
    /**
     * Kept from onCreateOptionsMenu so the busy observer can change the filter icon later; null
     * until the menu is created.
     */
    private var filterMenuItem: MenuItem? = null
    // Back from the filter screen the list reloads with the current sort and the new filter.
    private val filterLauncher = registerForFilterResult { viewModel.loadMoreOrReload() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("RobotsSubFragment")
        // Without this the host does not call onCreateOptionsMenu or onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is emptied before inflating; getItem(0) then relies on the filter item being
        // the first entry in menu_filter.
        menu.clear()
        inflater.inflate(R.menu.menu_filter, menu)
        filterMenuItem = menu.getItem(0)
        // Only the filter item is answered here; resetting belongs to the filter screen.
        menu.findItem(R.id.actionReset).isVisible = false
        showAppliedFilterIcon(filterMenuItem, viewModel.isLoading())
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items go to the superclass; the filter item logs a screen event and opens the
        // robots filter screen, whose result reaches filterLauncher.
        if (item.itemId != R.id.menu_item_filter) return super.onOptionsItemSelected(item)
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.FILTER_ROBOTS)
        startFilterActivity(ListPageType.ROBOTS.label, filterLauncher)
        return true
    }

    /**
     * Inflated by hand because the Fragment constructor gets no layout here; binding binds to this
     * view later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_robots, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(it.findChildCoordinator(), it, viewLifecycleOwner.lifecycle)
        }
        setupRecyclerView()
        setupSearch()
        with(binding) {
            swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
            nameHeaderLayout.setOnClickListener { viewModel.sortByName() }
            robotTypeHeaderLayout.setOnClickListener { viewModel.sortByType() }
            robotStatusHeaderLayout.setOnClickListener { viewModel.sortByStatus() }
            robotMachineFilterTextView.setOnClickListener { viewModel.navigateToRobot() }
            robotFilterCloseImageView.setOnClickListener { viewModel.refresh() }
        }
        observeViewModel()
        // Only a fresh start with no saved state asks for the default-sort load; a restored view
        // starts no load here.
        if (savedInstanceState == null) viewModel.reloadDefaultSort()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.ROBOTS)
        // Skipped when the view model already reports itself active, so a resume while updates run
        // starts nothing new.
        if (!viewModel.isActive()) viewModel.resumeUpdates()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing within the parent does not pass through onResume, so updates are
        // paused and resumed here.
        if (hidden) viewModel.pauseUpdates() else viewModel.resumeUpdates()
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                // While a page request is pending here or the view model reports a load, the
                // listener asks for nothing.
                override val isLoading get() = loadingMore || viewModel.isLoading()
                override fun onLoadMore() {
                    // Set before the request so scroll events arriving before the answer see a
                    // load in progress.
                    loadingMore = true
                    viewModel.loadMoreOrReload()
                }
            })
            adapter = robotAdapter
        }
    }

    private fun setupSearch() {
        with(binding.includedRobotsSearch.searchEditText) {
            hint = getString(R.string.search_robot)
            // Each change that SearchTextWatcher reports applies the search and logs a search
            // event.
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchText: String) {
                    viewModel.applySearch(searchText)
                    analyticsTracker.trackSearchEvent(ScreenType.ROBOTS, true)
                }
            })
        }
    }

    private fun observeViewModel() {
        val owner = viewLifecycleOwner
        with(viewModel) {
            // The retry displayer watches the result, update and load-state streams through its
            // own observers, alongside the fragment's handlers below.
            getRobotsResultLiveData().observe(owner, apiErrorRetryDisplayer.clearObserver)
            getRobotsUpdates().observe(owner, apiErrorRetryDisplayer.removeObserver)
            getRobotsLoadState().observe(owner, apiErrorRetryDisplayer.addRetryObserver)
            // Every result stops the refresh spinner and reopens paging; result.value picks how
            // the tag is read, as an ApiDataResult for the first page and a PagedApiResponse for
            // later ones, both holding a SessionResponse. Any other load type only resets the
            // spinner and the flag.
            getRobotsResultLiveData().observe(owner) { result ->
                binding.swipeRefreshLayout.isRefreshing = false
                loadingMore = false
                when (result.value) {
                    LoadType.LOAD_INITIAL_TYPE -> showRobots(toRobotItems((result as ApiDataResult<SessionResponse>).tag.value), false)
                    LoadType.LOAD_MORE_TYPE -> showRobots(toRobotItems((result as PagedApiResponse<SessionResponse>).tag.value), true)
                }
            }
            // An update stops the spinner and passes its failure response to the dialog displayer.
            getRobotsUpdates().observe(owner) {
                binding.swipeRefreshLayout.isRefreshing = false
                apiSuccessFailureDialogDisplayer.showApiFailure(it.apiFailureResponse)
            }
            getNetworkState().observe(owner) { robotAdapter.setNetworkState(it) }
            // The busy state drives the filter icon; filterMenuItem may still be null if the menu
            // is not created yet.
            getBusy().observe(owner) { showAppliedFilterIcon(filterMenuItem, it) }
            getSortState().observe(owner, ::applySortState)
            getSession().observe(owner) { robotAdapter.updateSession(it) }
            robotsCount.observe(owner) { onRobotUpdated(it) }
            // The refresh state shows or hides the machine-filter banner and sets the machine name
            // on it.
            getRefreshState().observe(owner) { state ->
                binding.robotMachineFilterLayout.isVisible = state.showView
                binding.robotMachineFilterTextView.text = state.machineName
            }
            // Opens the machine's details; with no attached context nothing opens.
            getNavigationEvent().observe(owner) { info ->
                context?.let { MachineDetailsActivity.start(it, info.machineId, info.machineName) }
            }
            getRefreshEvent().observe(owner) { binding.swipeRefreshLayout.isRefreshing = true }
            // A started load clears the search box, and an error message is written into it.
            getLoadingStartedEvent().observe(owner) { binding.includedRobotsSearch.searchEditText.text?.clear() }
            getErrorMessage().observe(owner) { binding.includedRobotsSearch.searchEditText.setText(it) }
            // Only a true flag switches to the no-permission state; false leaves the screen as it
            // is.
            getReadOnlyEvent().observe(owner) { denied -> if (denied) showUnavailableState() }
        }
    }

    /**
     * Appended pages change neither list visibility nor the empty state. A replacing load decides
     * both: for example, an initial result with 0 robots empties the adapter, hides the list and
     * shows the robots empty state with its header and subheader.
     */
    private fun showRobots(items: List<RobotItemViewModel>, append: Boolean) {
        if (append) {
            robotAdapter.appendData(items)
            return
        }
        robotAdapter.setData(items)
        binding.recyclerView.isVisible = items.isNotEmpty()
        binding.includedRobotsEmptyState.run {
            emptyStateLayout.isVisible = items.isEmpty()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_robot)
            emptyStateHeaderTextView.text = getString(R.string.empty_state_robots_title)
            emptyStateSubHeaderTextView.text = getString(R.string.subtext_no_robots)
        }
    }

    /**
     * Unlike the empty state, the subheader is hidden and the header names the missing permission;
     * the list stays hidden until showRobots runs again.
     */
    private fun showUnavailableState() {
        binding.recyclerView.hide()
        binding.includedRobotsEmptyState.run {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_robot)
            emptyStateHeaderTextView.setText(R.string.no_permissions_to_use_robots)
        }
    }

    /**
     * Stores the order the repository reports for a column and shows its icon on that column only.
     */
    private fun applySortState(state: Pair<SortColumn?, SortOrder?>) {
        val (column, order) = state
        // Example: (TYPE, DESCENDING) puts the down icon on the type column and the neutral icon
        // on name and status; (null, null) shows the neutral icon on all three.
        val icon = when (order) {
            SortOrder.ASCENDING -> R.drawable.ic_sort_up
            SortOrder.DESCENDING -> R.drawable.ic_sort_down
            else -> R.drawable.ic_sort
        }
        binding.nameOrderImageView.setDrawable(if (column == SortColumn.NAME) icon else R.drawable.ic_sort)
        binding.robotTypeImageView.setDrawable(if (column == SortColumn.TYPE) icon else R.drawable.ic_sort)
        binding.robotStatusImageView.setDrawable(if (column == SortColumn.STATUS) icon else R.drawable.ic_sort)
        // A null order is stored as SortOrder.DEFAULT; a null column stores nothing.
        val sortOrder = order ?: SortOrder.DEFAULT
        when (column) {
            SortColumn.NAME -> viewModel.setNameSort(sortOrder)
            SortColumn.TYPE -> viewModel.setTypeSort(sortOrder)
            SortColumn.STATUS -> viewModel.setStatusSort(sortOrder)
            else -> {}
        }
    }

    private fun openRobotDetails(item: RobotItemViewModel) {
        // A session without a robot opens nothing.
        val robot = item.sessionValue.robot ?: return
        context?.let { RobotDetailsActivity.start(it, robot) }
    }
}
