/*
 * Shows the dashboard as a RecyclerView of fixed cards and keeps them in step with
 * DashboardFragmentViewModel. onViewCreated builds the response displayer first, then the card
 * list and adapter, then the LiveData observers. That order matters because the observers read
 * both the displayer and the list. Each observer takes a data object, writes it into the matching
 * card model in dashBoardItemsList by index, and asks the adapter to redraw that position. Taps
 * arrive through onSectionClick and become navigation or filter calls on the view model, whose
 * filter events then open the jobs or robots screen; polling starts in onStart and stops in
 * onStop.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentDashboardBinding
import com.talsavio.orchestrator.data.model.dashboard.DashboardAlertsItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardPieChart
import com.talsavio.orchestrator.data.model.dashboard.DashboardTransactionItem
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardAdapter
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardItemClickListener
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DashboardFragment : Fragment(), DashboardItemClickListener {

    private val binding: FragmentDashboardBinding by viewBinding(FragmentDashboardBinding::bind)
    private val viewModel: DashboardFragmentViewModel by viewModel()
    /**
     * Card models are created once in setupViews and updates mutate these same objects in place,
     * so each list position must keep its card type.
     */
    private lateinit var dashBoardItemsList: List<DashboardItem>
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    /**
     * Null when the adapter is missing or is not a DashboardAdapter, which turns every updateItem
     * call below into a no-op.
     */
    private val recyclerAdapter
        get() = binding.recyclerView.adapter as? DashboardAdapter

    private val analyticsService: AnalyticsGateway by inject()

    /**
     * Assigned only when the fragment is attached to an activity; the connectionState observer
     * reads it, so this must run before observeViewModel.
     */
    private fun initApiResponseDisplayer() {
        activity?.let {
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                it.findChildCoordinator(),
                it,
                viewLifecycleOwner.lifecycle,
                viewModel.retryAction
            )
        }
    }

    private fun openJobsFragment() {
        (activity as MainActivity).navigateToFragment("JobsFragment")
    }

    /**
     * Only hands the code to the view model; the jobs screen opens later, and only when
     * jobsFilterEventLiveData delivers a non-null value.
     */
    private fun filterJobs(filter: Int) {
        viewModel.applyJobsFilter(filter)
    }

    private fun filterRobots(filter: Int) {
        viewModel.applyRobotsFilter(filter)
    }

    private fun openRobotsFragment() {
        (activity as MainActivity).navigateToFragment("RobotsFragment")
    }

    private fun observeViewModel() {
        viewModel.apply {
            connectionState.observe(viewLifecycleOwner) {
                apiResponseDisplayer.handleCommand(it)
            }
            // Any emission, whatever its value, ends the pull-to-refresh spinner started by the
            // listener in setupViews.
            refreshEventLiveData.observe(viewLifecycleOwner) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            // Feeds each title change back into the view model as a search change.
            currentTitle.observe(viewLifecycleOwner) {
                viewModel.onSearchChanged(it)
            }
            // Update Transactions Item View
            queueProcessingLiveData.observe(viewLifecycleOwner) updateTransactionItemViewModel@{
                updateTransactionItem(it)
            }
            //Update Current Jobs Item View
            currentJobs.observe(viewLifecycleOwner) updateCurrentJobsView@{
                // Current jobs, robot sessions and job status all share updatePieChartItem, which
                // picks the card from the index carried in the data.
                updatePieChartItem(it)
            }
            // Update Bots Pie Chart Sessions View
            robotsDataLiveData.observe(viewLifecycleOwner) updateBotsPieChartSessionsView@{
                updatePieChartItem(it)
            }
            // Update Jobs Pie Chart Status Item View
            jobsStatus.observe(viewLifecycleOwner) updateJobsPieChartStatusItem@{
                updatePieChartItem(it)
            }
            alertsLiveData.observe(viewLifecycleOwner) updateAlertItemViewModel@{
                updateAlertItemView(it)
            }
            // A null value is ignored, so only a non-null filter event triggers navigation.
            robotsFilterEventLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    openRobotsFragment()
                }
            }
            jobsFilterEventLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    openJobsFragment()
                }
            }
        }
    }

    private fun setupViews() {
        binding.apply {
            // Only requests a reload; the spinner is cleared by the refreshEventLiveData observer,
            // not here.
            swipeRefreshLayout.setOnRefreshListener {
                viewModel.reload()
            }

            // Create list of dashboard items
            dashBoardItemsList = createDashboardItems()

            // List of all dashboard items is assigned to adapter
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                // The fragment itself is the click listener, so card taps reach onSectionClick.
                adapter = DashboardAdapter(this@DashboardFragment).apply {
                    setItems(dashBoardItemsList)
                }
            }
        }
    }

    /**
     * The cast assumes the entry at DashboardSection.ALERTS.value is the DashboardAlertsItem built
     * by createDashboardItems; any other type there throws ClassCastException.
     */
    private fun updateAlertItemView(item: DashboardAlertItemData) {
        (dashBoardItemsList[DashboardSection.ALERTS.value] as DashboardAlertsItem).apply {
            // Cleared on every update, so the card leaves its initial state after the first
            // delivery, whether that delivery carries data or an error.
            isInitialState = false
            setAlertsData(item.alertsList, item.count, item.errorResId)
            recyclerAdapter?.updateItem(DashboardSection.ALERTS.value, this)
        }
    }

    /**
     * Copies chart data into the card model and picks its empty-state setup. A robots chart for an
     * automatically provisioned user gets the robots text, margin and View robots button; any
     * other chart gets the jobs text and no button.
     */
    private fun DashboardPieChart.bind(item: DashboardPieChartItemData) {
        this.apply {
            isInitialState = false
            stats = item.legendItem
            total = item.total
            errorResId = item.errorResId
            emptyStateImageResource = getPieChartIconResId(item)
            pieChartThemeColor = item.pieChartThemeColor

            if (isModernRobotsChart(item)) {
                configurePieChartForModernRobots()
            }
            else {
                configurePieChart()
            }
        }
    }

    /**
     * The data's dashboardItemIndex picks both the list entry and the adapter position, so it must
     * match the order built by createDashboardItems or the cast fails.
     */
    private fun updatePieChartItem(item: DashboardPieChartItemData) {
        (dashBoardItemsList[item.dashboardItemIndex.value] as DashboardPieChart).apply {
            bind(item)
            recyclerAdapter?.updateItem(item.dashboardItemIndex.value, this)
        }
    }

    /**
     * Same in-place update as the alerts card, applied to the queue transactions card at
     * DashboardSection.TRANSACTIONS.
     */
    private fun updateTransactionItem(item: DashboardTransactionItemData) {
        (dashBoardItemsList[DashboardSection.TRANSACTIONS.value] as DashboardTransactionItem).apply {
            isInitialState = false
            setTransactionData(
                item.queueProcessingResponse,
                item.errorResId
            )
            recyclerAdapter?.updateItem(DashboardSection.TRANSACTIONS.value, this)
        }
    }

    //Dashboard filter click listener
    override fun onSectionClick(dashboardClickEvent: DashboardClickEvent) {
        // Job events call filterJobs and robot status events call filterRobots with the listed
        // codes. ALERTS navigates directly, and VIEW_ROBOTS asks the view model for a robots
        // filter refresh. For example, a FAULTED_JOBS tap calls applyJobsFilter(5).
        when (dashboardClickEvent) {
            DashboardClickEvent.ALERTS -> (activity as MainActivity).navigateToFragment("AlertsFragment")
            DashboardClickEvent.SUCCESSFUL_JOBS -> filterJobs(6)
            DashboardClickEvent.FAULTED_JOBS -> filterJobs(5)
            DashboardClickEvent.RUNNING_JOBS -> filterJobs(2)
            DashboardClickEvent.PENDING_JOBS -> filterJobs(1)
            DashboardClickEvent.STOPPING_JOBS -> filterJobs(3)
            DashboardClickEvent.TERMINATING_JOBS -> filterJobs(4)
            DashboardClickEvent.STOPPED_JOBS -> filterJobs(7)
            DashboardClickEvent.SUSPENDED_JOBS -> filterJobs(8)
            DashboardClickEvent.RESUMED_JOBS -> filterJobs(9)
            DashboardClickEvent.AVAILABLE_ROBOTS -> filterRobots(1)
            DashboardClickEvent.BUSY_ROBOTS -> filterRobots(2)
            DashboardClickEvent.UNRESPONSIVE_ROBOTS -> filterRobots(4)
            DashboardClickEvent.DISCONNECTED_ROBOTS -> filterRobots(3)
            DashboardClickEvent.VIEW_ROBOTS -> viewModel.emitRobotsFilterRefresh()
        }
    }

    /**
     * Each visibility change re-checks whether the dashboard is visible and on top before tracking
     * a screen view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackScreenViewIfVisibleAndOnTop(analyticsService, AnalyticsScreenType.DASHBOARD)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground stops view model polling through refreshData.
        refreshData()
    }

    override fun onStart() {
        super.onStart()
        // Polling and screen tracking start only when the parent is a HomeFragment whose top tag
        // names this screen. With any other parent the safe cast yields null, the comparison is
        // false and nothing starts.
        val homeFragment = parentFragment as? HomeFragment
        if (homeFragment?.topTag == "DashboardFragment") {
            viewModel.startPolling()
            analyticsService.trackScreenEvent(AnalyticsScreenType.DASHBOARD)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initApiResponseDisplayer()
        setupViews()
        observeViewModel()
    }

    /**
     * Only stops view model polling; it is public, so code other than onStop can call it too.
     */
    fun refreshData() {
        viewModel.stopPolling()
    }

    /**
     * Public entry for re-showing the dashboard: it tracks the screen view if the dashboard is
     * visible and on top, then notifies the view model.
     */
    fun reloadDashboard() {
        trackScreenViewIfVisibleAndOnTop(analyticsService, AnalyticsScreenType.DASHBOARD)
        viewModel.onViewShown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("DashboardFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }
}
