/*
 * Shows the jobs list as a table whose header row and item rows scroll sideways together, with
 * search, sorting, a schedule filter and per-job actions. onViewCreated sets up the views and then
 * observes many LiveData streams on JobsViewModel. User actions go to the view model as calls, and
 * the view model's LiveData emissions drive the fragment back: rows, sort icons, navigation,
 * dialogs and snackbars. The parent fragment must implement JobActionDisplayers, which supplies
 * the load, retry and error displayers. The start-job and filter activities return through result
 * launchers that call back into the view model. Arguments that arrive after the first load are
 * handled again through the argumentsPending flag.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.trackFavoriteJobFromSnackbar
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.UpdateJobEvent
import com.talsavio.analytics.job.UpdateJobScreen
import com.talsavio.analytics.job.UpdateJobStrategy
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.JobItemViewModel
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.databinding.FragmentJobsSubBinding
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.JobsPagingRepository.JobsLoadType
import com.talsavio.orchestrator.misc.KeywordUnderliner
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.createFabVisibleState
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.getFabDisplayer
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.onResumeWithSavedState
import com.talsavio.orchestrator.misc.extensions.setArgumentsWithSavedState
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showCustomToastAboveView
import com.talsavio.orchestrator.misc.extensions.showJobCreatedSnackBar
import com.talsavio.orchestrator.misc.extensions.showStartJobPermissionDeniedMessage
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainNavigator
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.CustomNameDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobsDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobListAdapter
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.presentation.ui.main.schedule.getBooleanStatusRes
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.SchedulesDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView
import com.talsavio.orchestrator.presentation.ui.views.OnValuesChangedListener
import com.talsavio.orchestrator.events.RateAppDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements its listener and view interfaces itself so it can register as the search listener,
 * the table-row scroll listener, the header click handler, the list state view, the navigator and
 * the custom-name dialog listener.
 */
class JobsFragment : Fragment(), SearchView.OnQueryTextListener, SearchView.OnCloseListener,
    OnValuesChangedListener, ListStateView<JobItemViewModel>, MainNavigator, View.OnClickListener,
    CustomNameDialogFragment.CustomNameListener {

    /**
     * Built with FragmentJobsSubBinding::bind, so it reads views from the layout inflated in
     * onCreateView and must be used only while that view exists.
     */
    private val binding by viewBinding(FragmentJobsSubBinding::bind)
    private val viewModel: JobsViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Assigned at the start of onViewCreated by attachJobActionDisplayers. observeJobs and
     * handleLoadFailure read it, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jobsErrorFailureObserverProvider: JobActionDisplayers
    /**
     * The first item of jobs_menu, kept so that hasActiveFilters emissions can change its icon. It
     * stays null until onCreateOptionsMenu runs.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * The name dialog currently shown, if any. It is dismissed before a new one is shown, and
     * cleared in onDismissed and onDestroyView.
     */
    private var customNameDialog: CustomNameDialogFragment? = null
    /**
     * False until loadInitialState has handled a first bundle. From then on, every later
     * setArguments call re-runs handleArguments, so a new bundle given to a live instance takes
     * effect.
     */
    private var argumentsPending = false

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. Both start-job paths launch through it, and only a RESULT_OK return
     * calls onFavoriteClicked.
     */
    private val startJobLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onFavoriteClicked()
            }
        }
    /**
     * The filter screen opened from the options menu returns here, and the jobs are then reloaded
     * with the new filters.
     */
    private val filterLauncher = registerForFilterResult {
        viewModel.refreshJobs()
    }

    /**
     * Returning false leaves the submit action to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    /**
     * Forwards every text change straight to the view model. Returning false lets the SearchView
     * keep its default behaviour.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.searchJobs(newText)
        return false
    }

    override fun onClose(): Boolean = false

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("JobsSubFragment")
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items that other menu owners added, so getItem(0) below is the
        // first entry of jobs_menu.
        menu.clear()
        inflater.inflate(R.menu.jobs_menu, menu)
        filterMenuItem = menu.getItem(0)
        // Uses the current filter value, which may still be null before the first emission, so the
        // icon is right even if the menu is built after that LiveData changed.
        showAppliedFilterIcon(filterMenuItem, viewModel.hasActiveFilters.value)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_jobs_sub, container, false)
    }

    /**
     * Clears the view model's cached jobs while the view is being torn down. The dialog reference
     * is dropped so the fragment stops pointing at it after the view is gone.
     */
    override fun onDestroyView() {
        viewModel.clearJobsCache()
        customNameDialog = null
        super.onDestroyView()
    }

    /**
     * Hiding or showing this fragment in a transaction does not call onResume, so screen tracking
     * is repeated here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analytics, analyticsScreenType = AnalyticsScreenType.JOBS)
    }

    /**
     * Calls super first so that arguments holds the new bundle before handleArguments reads it.
     * Before the first load the flag is false, so newInstance's assignment is only stored.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (argumentsPending) {
            handleArguments()
        }
    }

    /**
     * The filter item logs the filter screen and opens the filter activity through filterLauncher.
     * Any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.item_filter) {
            analytics.trackScreenEvent(AnalyticsScreenType.FILTER_JOBS)
            startFilterActivity(ListPageType.JOBS.label, filterLauncher)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tracks and refreshes only when the outermost parent fragment is visible, so a resumed but
     * covered tab stays quiet. The refresh runs inside onResumeWithSavedState.
     */
    override fun onResume() {
        super.onResume()
        if (isTopMostParentFragmentVisible()) {
            analytics.trackScreenEvent(AnalyticsScreenType.JOBS)
            onResumeWithSavedState {
                viewModel.onRefresh()
            }
        }
    }

    /**
     * attachJobActionDisplayers must run before observeJobs because it sets the field that
     * observeJobs reads. The initial load runs last, after every observer is attached, and only
     * when there is no saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachJobActionDisplayers()
        setupSearch()
        setupRecyclerView()
        setupRefresh()
        setupClickListeners()
        setupScrollListener()
        observeJobs()
        observeViewModel()
        setArgumentsWithSavedState(savedInstanceState)
        if (savedInstanceState == null) {
            loadInitialState()
        }
    }

    /**
     * Fails fast with IllegalStateException when the parent is null or does not implement
     * JobActionDisplayers, since the load and error displays depend on it.
     */
    private fun attachJobActionDisplayers() {
        jobsErrorFailureObserverProvider = parentFragment as? JobActionDisplayers
            ?: throw IllegalStateException("$parentFragment must implement JobsErrorFailureObserverProvider")
    }

    /**
     * Expands the app bar so the search field is visible. Pressing the keyboard search action
     * applies the text without tracking (shouldTrack false), while typing applies it with
     * tracking.
     */
    private fun setupSearch() {
        binding.appBar.setExpanded(true, true)
        binding.includedJobsSearch.let { search ->
            search.clearButtonTextView.setOnClickListener {
                clearSearchOrCollapse()
            }
            search.searchEditText.hint = getString(R.string.internal_search_by_process_name)
            search.searchEditText.setOnSearchActionListener { text ->
                applySearch(text, false)
            }
            search.searchEditText.addTextChangedListener(object : SearchTextWatcher(search.searchEditText) {
                override fun onSearchTextChanged(text: String) {
                    applySearch(text)
                }
            })
        }
    }

    /**
     * Paging is driven by auto refresh. The endless-scroll listener treats isAutoRefreshEnabled as
     * its loading flag, onLoadMore resumes auto refresh, and onJobsLoaded and onJobsAppended pause
     * it again when rows arrive.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.also { recyclerView ->
            val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.addOnScrollListener(object : RecyclerEndlessScrollListener(layoutManager) {
                override val isLoading: Boolean get() = viewModel.isAutoRefreshEnabled

                override fun onLoadMore() {
                    viewModel.resumeAutoRefresh()
                }
            })

            // The first callback opens the tapped row's job details. The second shows the action
            // popup anchored to the view the adapter passes in.
            val adapter = JobListAdapter(
                { viewModel.openJobDetails(it.jobsValue) },
                { item, view -> showJobMenu(item.jobsValue, view) },
            )
            adapter.apply {
                // Registering this fragment as the row scroll listener routes row scrolling to
                // onValuesChanged, which moves the header. setupScrollListener handles the
                // opposite direction.
                setInitialLoaded(true)
                setTableRowScrollListener(this@JobsFragment)
            }

            // The row width dimension is handed to the tree observer together with the adapter
            // before the adapter is attached.
            addRecyclerViewTreeObserver(recyclerView, R.dimen.jobs_table_row_width, adapter)
            recyclerView.adapter = adapter
        }
    }

    private fun setupRefresh() {
        // A pull-to-refresh runs the same refresh as onResume.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.onRefresh()
        }
    }

    /**
     * Every header and schedule-filter view shares this fragment as its click listener. onClick
     * tells them apart by view id.
     */
    private fun setupClickListeners() {
        binding.apply {
            jobsProcessHeader.setOnClickListener(this@JobsFragment)
            jobsRobotHeader.setOnClickListener(this@JobsFragment)
            jobsStateHeader.setOnClickListener(this@JobsFragment)
            jobsPriorityHeader.setOnClickListener(this@JobsFragment)
            jobsScheduleFilterCloseImageView.setOnClickListener(this@JobsFragment)
            jobsScheduleFilterTextView.setOnClickListener(this@JobsFragment)
        }
    }

    /**
     * When the header's horizontal scroll view moves, its left and top offsets are copied to every
     * row. This does nothing until the adapter is attached.
     */
    private fun setupScrollListener() {
        binding.scrollView.setOnScrollViewListener(object : CustomHorizontalScrollView.OnScrollViewListener {
            override fun onScrolled(
                view: CustomHorizontalScrollView,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int,
            ) {
                jobListAdapter()?.scrollRowsTo(l, t)
            }
        })
    }

    /**
     * The reverse direction: a row scrolled by the user moves the header scroll view to the same
     * offsets.
     */
    override fun onValuesChanged(xMove: Int, yMove: Int) {
        binding.scrollView.scrollTo(xMove, yMove)
    }

    /**
     * Header taps ask the view model for a reload sorted by that column. A null view gives a null
     * id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        binding.apply {
            when (id) {
                jobsProcessHeader.id -> viewModel.reloadByProcess()
                jobsRobotHeader.id -> viewModel.reloadByRobot()
                jobsStateHeader.id -> viewModel.reloadByState()
                jobsPriorityHeader.id -> viewModel.reloadByPriority()
                jobsScheduleFilterTextView.id -> viewModel.requestScheduleDetail()
                // The filter layout is hidden at once instead of waiting for a scheduleDialog
                // emission.
                jobsScheduleFilterCloseImageView.id -> {
                    viewModel.clearSchedule()
                    jobsScheduleFilterLayout.hide()
                }
            }
        }
    }

    /**
     * Dismisses any earlier dialog first so that two are never stacked. Without an attached
     * activity nothing is shown, and the reference stays null.
     */
    private fun showFavoriteJobNameDialog() {
        customNameDialog?.dismiss()
        activity?.let {
            customNameDialog = CustomNameDialogFragment.newInstance(listener = this).apply {
                show(it.supportFragmentManager, "KEY_FRAGMENT_NAME_FAVORITE_JOB_DIALOG")
            }
        }
    }

    /**
     * Removes the listener before dropping the reference, so the dismissed dialog no longer calls
     * back into this fragment.
     */
    override fun onDismissed() {
        customNameDialog?.setCustomNameListener(null)
        customNameDialog = null
    }

    override fun onNameSaved(name: String) {
        viewModel.saveFavoriteJob(name)
    }

    /**
     * Without the feature the navigator is sent home. With it, the floating-button state depends
     * on whether the user may view jobs.
     */
    override fun getDestination(): NavigationTarget = if (viewModel.hasFeature) {
        createFabVisibleState(viewModel.canViewJobs())
    } else {
        NavigationTarget.HomeTarget
    }

    override fun navigateBack() {
        viewModel.onJobsTabOpened()
    }

    /**
     * With no items, every sort header is disabled. The robot header also needs a mode other than
     * machine mode.
     */
    override fun setHasItems(hasItems: Boolean) {
        binding.apply {
            jobsProcessHeader.isEnabled = hasItems
            jobsRobotHeader.isEnabled = hasItems && viewModel.isNotMachineMode()
            jobsStateHeader.isEnabled = hasItems
            jobsPriorityHeader.isEnabled = hasItems
        }
    }

    /**
     * Used for searches with no results: it shows the subheader and the no-results texts.
     * showEmptyMessage, in contrast, hides the subheader and uses the plain empty label.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        binding.includedJobsEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_jobs_empty_state)
            emptyStateHeaderTextView.text = getString(R.string.no_search_results_title)
            emptyStateSubHeaderTextView.text = getString(R.string.no_search_results_message)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedJobsEmptyState.emptyStateLayout.hide()
    }

    /**
     * Driven by the refreshing LiveData: true shows the list and false shows the plain empty
     * message.
     */
    private fun updateContentState(hasContent: Boolean) {
        if (hasContent) {
            showContentState()
        } else {
            showEmptyMessage()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed in onDestroyView and
     * registered again when the view is recreated.
     */
    private fun observeViewModel() {
        viewModel.apply {
            refreshing.observe(viewLifecycleOwner, Observer { updateContentState(it) })
            accessDenied.observe(viewLifecycleOwner, Observer { getFabDisplayer()?.onDestroyContent() })
            refreshEvent.observe(viewLifecycleOwner, Observer { jobListAdapter()?.loadPlaceholders() })
            // A process list replaces the table contents and updates the empty and content state.
            // A robot list is appended to the rows already shown.
            processJobItems.observe(viewLifecycleOwner, Observer { it?.let { onJobsLoaded(it) } })
            robotJobItems.observe(viewLifecycleOwner, Observer { it?.let { onJobsAppended(it) } })
            // The merged list replaces the adapter data directly, without the spinner,
            // auto-refresh or empty-state handling that onJobsLoaded does.
            mergedJobItems.observe(viewLifecycleOwner, Observer { jobListAdapter()?.setData(it) })
            sortStateLive.observe(viewLifecycleOwner, Observer { applySortState(it) })
            navigationEvents.observe(viewLifecycleOwner, Observer { it?.let(::handleNavigation) })
            jobItemEvents.observe(viewLifecycleOwner, Observer {
                it?.run {
                    jobListAdapter()?.updateJobItem(it)
                }
            })
            releaseEvents.observe(viewLifecycleOwner, Observer {
                it?.let { target ->
                    jobListAdapter()?.updateRelease(target)
                }
            })
            hasActiveFilters.observe(viewLifecycleOwner, Observer { showAppliedFilterIcon(filterMenuItem, it) })
            // A true value wipes the search field. A false value does nothing.
            emptyState.observe(viewLifecycleOwner, Observer {
                if (it) {
                    binding.includedJobsSearch.searchEditText.text.clear()
                }
            })
            scheduleDialog.observe(viewLifecycleOwner, Observer { it?.let { updateScheduleFilter(it) } })
            permissionDeniedEvent.observe(viewLifecycleOwner, Observer { showStartJobPermissionDeniedMessage() })
            scheduleIdEvents.observe(viewLifecycleOwner, Observer {
                showCustomToast(getString(it))
            })
            getFavoriteDialog().observe(viewLifecycleOwner, Observer { it?.let { showFavoriteSnackbar(it) } })
            // Any emission shows the rate-app dialog built from the emitted value, but only while
            // an activity with a fragment manager is attached.
            actionEvents.observe(viewLifecycleOwner, Observer {
                activity?.supportFragmentManager?.let { fm ->
                    RateAppDialogFragment.newInstance(it)
                        .show(fm, "RateAppDialogFragment")
                }
            })
            shortcutEventLive.observe(viewLifecycleOwner, Observer {
                showFavoriteJobNameDialog()
            })
            // The emitted value is written into the search field, replacing what the user typed.
            errorMessage.observe(viewLifecycleOwner, Observer {
                binding.includedJobsSearch.searchEditText.setText(it)
            })
            viewModeLive.observe(viewLifecycleOwner, Observer {
                it?.let { updateHeaderText(it) }
            })
        }
    }

    /**
     * The filter bar shows only when the view model asks for it and a schedule name exists. The
     * feature flag picks both the format string and the analytics screen, and the name inside the
     * formatted text is underlined.
     */
    private fun updateScheduleFilter(filter: JobsFilteredBySchedule) {
        if (filter.showLayout && filter.scheduleName != null) {
            binding.jobsScheduleFilterLayout.show()
            val statusRes = getBooleanStatusRes(viewModel.isFeatureEnabled)
            val text = getString(statusRes, filter.scheduleName)
            binding.jobsScheduleFilterTextView.text = KeywordUnderliner.underlineKeyword(text, filter.scheduleName)
            analytics.trackScreenEvent(scheduleFilterScreenType())
        } else {
            binding.jobsScheduleFilterLayout.hide()
        }
    }

    /**
     * The parent's stop/error/retry observers are attached first. failedState and loadingState
     * then get a second local observer each, to handle the failure and stop the spinner.
     */
    private fun observeJobs() {
        viewModel.let { vm ->
            val provider = jobsErrorFailureObserverProvider
            vm.loadedState.observe(viewLifecycleOwner, provider.stopErrorRetryDisplayer.clearObserver)
            vm.failedState.observe(viewLifecycleOwner, provider.stopErrorRetryDisplayer.removeObserver)
            vm.loadingState.observe(viewLifecycleOwner, provider.stopErrorRetryDisplayer.addRetryObserver)
            vm.failedState.observe(viewLifecycleOwner, Observer { handleLoadFailure(it) })
            vm.loadingState.observe(viewLifecycleOwner, Observer {
                // Any loading emission turns off the pull-to-refresh spinner, whatever its value.
                binding.swipeRefreshLayout.isRefreshing = false
            })
            // The adapter receives each connection state so the rows can show it.
            vm.connectionState.observe(viewLifecycleOwner, Observer {
                jobListAdapter()?.setNetworkState(it)
            })
            // One displayer for the view's life, given the view model's retry action, so that Hidden
            // dismisses the progress dialog that Loading showed.
            val responseDisplayer = jobsErrorFailureObserverProvider.responseDisplayer(viewModel.retryAction)
            vm.errorState.observe(viewLifecycleOwner, Observer {
                responseDisplayer.handleCommand(it)
            })
            // Every emission shows the stop-job permission message, whatever its value.
            vm.networkStatus.observe(viewLifecycleOwner, Observer {
                showStopJobNoPermissionMessage()
            })
            // Only the priority header is shown or hidden by this flag.
            vm.showActions.observe(viewLifecycleOwner, Observer {
                setVisible(it)
            })
        }
    }

    /**
     * Both start-job paths go through startJobLauncher, so a successful return reaches its
     * RESULT_OK handler. The other targets start detail activities, and each path that needs an
     * activity does nothing when the fragment is detached.
     */
    private fun handleNavigation(event: JobsNavigation) {
        when (event) {
            JobsNavigation.Initial -> {
                activity?.let {
                    JobsDetailActivity.start(it)
                }
            }
            is JobsNavigation.OriginScreen -> {
                activity?.let {
                    startJobLauncher.launch(StartJobActivity.createIntent(it, event.originScreen))
                }
            }
            is JobsNavigation.JobSelected -> {
                // The restart event is tracked before the start-job screen is opened for the
                // selected job.
                analytics.track(UpdateJobEvent(UpdateJobScreen.JOBS, UpdateJobStrategy.RESTART_JOB))
                startJob(event.jobsValue)
            }
            is JobsNavigation.ScheduleSelected -> {
                activity?.let {
                    SchedulesDetailActivity.start(it, event.scheduleValue)
                }
            }
        }
    }

    /**
     * The flag passed to the snackbar is true only for ADD_TO_FAVORITE. Tapping the snackbar
     * action requests a refresh and tracks it, and dismissing it asks the view model to start the
     * job.
     */
    private fun showFavoriteSnackbar(action: FavoriteAction) {
        activity?.let { act ->
            val coordinatorLayout = act.findChildCoordinator()
            act.showJobCreatedSnackBar(
                coordinatorLayout,
                R.string.favorite_job_saved_label,
                action == FavoriteAction.ADD_TO_FAVORITE,
                onFavoriteClick = {
                    viewModel.requestRefresh()
                    analytics.trackFavoriteJobFromSnackbar()
                },
                onDismissed = {
                    viewModel.startJob()
                }
            )
        }
    }

    /**
     * The toast is anchored above the floating button's content view. Without that view, the
     * message is skipped.
     */
    private fun showStopJobNoPermissionMessage() {
        getFabDisplayer()?.getContentView()?.let {
            showCustomToastAboveView(getString(R.string.stop_job_no_permission), it)
        }
    }

    /**
     * The search always runs; shouldTrack is passed through so analytics can decide whether to
     * record it. The keyboard action passes false and typing uses the default true.
     */
    private fun applySearch(searchText: String, shouldTrack: Boolean = true) {
        viewModel.searchJobs(searchText)
        analytics.trackSearchEvent(ScreenType.JOBS, shouldTrack)
    }

    /**
     * Toggles only the priority header.
     */
    private fun setVisible(visible: Boolean) {
        binding.apply {
            if (visible)
                jobsPriorityHeader.show()
            else
                jobsPriorityHeader.hide()
        }
    }

    /**
     * The table is hidden and the generic empty label is shown without a subheader.
     */
    private fun showEmptyMessage() {
        binding.recyclerView.hide()
        binding.includedJobsEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_jobs_empty_state)
            emptyStateHeaderTextView.setText(R.string.jobs_empty_state_label)
        }
    }

    /**
     * Lets ListStateView.StateHelper apply the list to this fragment, stops the spinner, pauses
     * auto refresh so the endless-scroll listener may ask for more, and then replaces the adapter
     * data.
     */
    private fun onJobsLoaded(list: List<JobItemViewModel>) {
        ListStateView.StateHelper.applyItems(this, list)
        binding.swipeRefreshLayout.isRefreshing = false
        viewModel.pauseAutoRefresh()
        jobListAdapter()?.setData(list)
    }

    /**
     * Works like onJobsLoaded but appends the rows and leaves the empty and content state
     * untouched.
     */
    private fun onJobsAppended(list: List<JobItemViewModel>) {
        binding.swipeRefreshLayout.isRefreshing = false
        viewModel.pauseAutoRefresh()
        jobListAdapter()?.appendData(list)
    }

    /**
     * The start-jobs navigation key takes priority over the notification event type. With no
     * arguments, or with neither value matching, the schedule is applied as usual.
     */
    private fun handleArguments() {
        val isStartJobs = arguments?.getString("INTENT_EXTRA_DETAIL_NAVIGATION_KEY") == "StartJobsActivity"
        val eventType = arguments?.getString("eventType")
        when {
            isStartJobs ->
                viewModel.onShortcutClicked()
            eventType == NotificationEventType.JOB_FAULTED.value -> {
                viewModel.setScheduleFilter(5)
            }
            else -> viewModel.applySchedule()
        }
    }

    /**
     * Launches through startJobLauncher with JOBS as the origin, so the result is handled like
     * every other start-job return.
     */
    private fun startJob(jobsValue: JobsValue) {
        activity?.let {
            startJobLauncher.launch(
                StartJobActivity.createJobsIntent(
                    it,
                    StartJobOriginScreen.JOBS,
                    jobsValue
                )
            )
        }
    }

    /**
     * The spinner is always stopped. A no-data failure shows the empty message, and any other
     * failure goes to the parent's displayer while the adapter is set to the error network state.
     */
    private fun handleLoadFailure(failure: ApiFailureWithValue<JobsLoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        val response = failure.apiFailureResponse
        val value = failure.value
        when (response.failureType) {
            FailureType.NO_DATA_FAILURE -> {
                showLoadError(value)
            }
            else -> {
                jobsErrorFailureObserverProvider.successFailureDisplayer.showApiFailure(response)
                jobListAdapter()?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * A when used as an expression over the enum must be exhaustive, so adding a JobsLoadType
     * constant will not compile until it is mapped here. Both current types show the same message.
     */
    private fun showLoadError(value: JobsLoadType) = when (value) {
        JobsLoadType.JOBS_LOAD_INITIAL_TYPE -> showEmptyMessage()
        JobsLoadType.JOBS_LOAD_MORE_TYPE -> showEmptyMessage()
    }

    /**
     * The robot column title follows the account type. The robot sort icon is refreshed afterwards
     * because machine mode shows no icon there.
     */
    private fun updateHeaderText(accountType: AccountType) {
        binding.jobsRobotHeaderTextView.text = getString(
            when (accountType) {
                AccountType.MACHINE -> R.string.jobs_subtitle_machine
                AccountType.USER -> R.string.jobs_subtitle_attended
                AccountType.ROBOT -> R.string.jobs_subtitle_unattended
            }
        )
        updateRobotSortIcon()
    }

    /**
     * Without a context no popup is built. Item enablement is set after inflation and before the
     * popup is shown, so the first frame already shows the right state.
     */
    private fun showJobMenu(jobsValue: JobsValue, anchor: View) {
        context?.let { context ->
            val popup = createJobPopupMenu(context, anchor, jobsValue)
            updateJobMenuItems(popup, jobsValue)
            popup.show()
        }
    }

    /**
     * The action picks the title, message and confirm label together. Confirming passes the
     * possibly null job id on with the action, and cancel has no listener, so it only closes the
     * dialog.
     */
    private fun showStopOrKillDialog(action: StopAction, jobId: String?) {
        val (title, message, positiveButton) = when (action) {
            StopAction.KILL_JOB -> Triple(
                getString(R.string.kill_job),
                getString(R.string.kill_job_confirmation_message),
                getString(R.string.kill_job_confirmation_text)
            )
            StopAction.STOP_JOB -> Triple(
                getString(R.string.stop_job),
                getString(R.string.stop_job_confirmation_message),
                getString(R.string.stop_job_confirmation_text)
            )
        }
        activity?.let { activity ->
            with(AlertDialog.Builder(activity)) {
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveButton) { _, _ ->
                    viewModel.onStopOrKillJobConfirmed(jobId, action)
                }
                setNegativeButton(activity.getString(R.string.cancel), null)
                show()
            }
        }
    }

    /**
     * With text present the first tap only clears it, and a second tap on the empty field
     * collapses the bar and hides the keyboard.
     */
    private fun clearSearchOrCollapse() {
        val searchEditText = binding.includedJobsSearch.searchEditText
        if (searchEditText.text.toString().isNotEmpty()) {
            searchEditText.text.clear()
        } else {
            collapseSearch()
        }
    }

    private fun collapseSearch() {
        binding.appBar.setExpanded(false)
        view?.hideKeyboard()
    }

    /**
     * The safe cast returns null before the adapter is attached or when another adapter type is
     * set, which is why every caller uses ?.
     */
    private fun jobListAdapter() = binding.recyclerView.adapter as? JobListAdapter

    /**
     * The flag is raised only after the first handleArguments call, so that call runs exactly once
     * here. When there are no arguments the schedule is applied and the flag stays false, so later
     * setArguments calls are ignored.
     */
    private fun loadInitialState() {
        arguments?.let {
            handleArguments()
            argumentsPending = true
        } ?: viewModel.applySchedule()
    }

    // Shows the order the repository posted for the tapped column and records it as the column's state.
    private fun applySortState(sort: Pair<SortColumn?, SortOrder?>?) {
        // Every column is reset first, so at most one column shows a sorted icon after this runs.
        resetSortIcons()
        val column = sort?.first
        val order = sort?.second
        // A null pair or an unknown column falls through to Unit, which leaves every icon reset.
        // Within a column, a null or DESCENDING order both take the descending branch.
        when (column) {
            SortColumn.PROCESSES -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.jobProcessSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
                        viewModel.sortByProcesses(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.jobProcessSortImageView.setDrawable(R.drawable.sorting_icon_ascending)
                        viewModel.sortByProcesses(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.jobProcessSortImageView.setDrawable(R.drawable.sorting_icon_descending)
                        viewModel.sortByProcesses(SortOrder.DESCENDING)
                    }
                }
            }
            SortColumn.ROBOT -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.jobsRobotSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
                        viewModel.sortByRobot(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.jobsRobotSortImageView.setDrawable(R.drawable.sorting_icon_ascending)
                        viewModel.sortByRobot(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.jobsRobotSortImageView.setDrawable(R.drawable.sorting_icon_descending)
                        viewModel.sortByRobot(SortOrder.DESCENDING)
                    }
                }
            }
            SortColumn.STATE -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.jobStateSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
                        viewModel.sortByState(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.jobStateSortImageView.setDrawable(R.drawable.sorting_icon_ascending)
                        viewModel.sortByState(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.jobStateSortImageView.setDrawable(R.drawable.sorting_icon_descending)
                        viewModel.sortByState(SortOrder.DESCENDING)
                    }
                }
            }
            SortColumn.PRIORITY -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.jobPrioritySortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
                        viewModel.sortByPriority(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.jobPrioritySortImageView.setDrawable(R.drawable.sorting_icon_ascending)
                        viewModel.sortByPriority(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.jobPrioritySortImageView.setDrawable(R.drawable.sorting_icon_descending)
                        viewModel.sortByPriority(SortOrder.DESCENDING)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * The robot icon goes through updateRobotSortIcon so that machine mode shows no robot icon
     * instead of the unsorted one.
     */
    private fun resetSortIcons(){
        binding.apply {
            jobProcessSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
            jobStateSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
            jobPrioritySortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
            updateRobotSortIcon()
        }
    }

    /**
     * In machine mode the robot column has no sort icon, matching its disabled header in
     * setHasItems.
     */
    private fun updateRobotSortIcon() {
        if (viewModel.isNotMachineMode()) {
            binding.jobsRobotSortImageView.setDrawable(R.drawable.sorting_icon_unsorted)
        } else {
            binding.jobsRobotSortImageView.setImageDrawable(null)
        }
    }

    /**
     * Uses the same feature flag as updateScheduleFilter, so the tracked screen always matches the
     * text shown.
     */
    private fun scheduleFilterScreenType(): AnalyticsScreenType =
        if (viewModel.isFeatureEnabled) {
            AnalyticsScreenType.JOB_FILTER_BY_TRIGGER
        } else {
            AnalyticsScreenType.JOB_FILTER_BY_SCHEDULE
        }

    /**
     * The listener returns true for every item, so each click is consumed. Kill and stop ask for
     * confirmation, resume shows its own confirmation, and restart goes straight to the view
     * model.
     */
    private fun createJobPopupMenu(context: Context, anchor: View, jobsValue: JobsValue): PopupMenu {
        return PopupMenu(context, anchor, Gravity.END).apply {
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_kill_job -> showStopOrKillDialog(StopAction.KILL_JOB, jobsValue.id)
                    R.id.action_restart_job -> viewModel.requestJobDetails(jobsValue)
                    R.id.action_resume_job -> showResumeConfirmation(jobsValue)
                    R.id.action_stop_job -> showStopOrKillDialog(StopAction.STOP_JOB, jobsValue.id)
                }
                true
            }
            inflate(R.menu.menu_job_details_overflow)
        }
    }

    /**
     * Each item's enabled state combines a check on this job with a permission check from the view
     * model. Disabled items stay visible in the popup.
     */
    private fun updateJobMenuItems(popup: PopupMenu, jobsValue: JobsValue) {
        with(popup.menu) {
            findItem(R.id.action_stop_job).apply {
                isEnabled = viewModel.canStopJob(jobsValue) && viewModel.canManageJobs()
            }

            findItem(R.id.action_kill_job).apply {
                isEnabled = viewModel.canStopJob(jobsValue) && viewModel.canManageJobs()
            }

            findItem(R.id.action_restart_job).apply {
                isEnabled = viewModel.canKillJob(jobsValue) && viewModel.canViewJobs()
            }

            findItem(R.id.action_resume_job).apply {
                isEnabled = viewModel.canResumeJob(jobsValue) && viewModel.canViewJobs()
            }
        }
    }

    /**
     * The job is confirmed through the view model only when the positive button is pressed.
     * Without an activity no dialog is shown.
     */
    private fun showResumeConfirmation(jobsValue: JobsValue) {
        activity?.let { activity ->
            with(AlertDialog.Builder(activity)) {
                setTitle(R.string.jobs_resume_job_title)
                setMessage(R.string.jobs_resume_job_message)
                setPositiveButton(R.string.jobs_resume_job_positive_button) { _, _ ->
                    viewModel.onResumeJobConfirmed(jobsValue)
                }
                setNegativeButton(getString(R.string.cancel), null)
                show()
            }
        }
    }

    companion object {
        /**
         * A new instance has argumentsPending false, so this assignment only stores the bundle. It
         * is handled later by loadInitialState in onViewCreated.
         */
        fun newInstance(bundle: Bundle?): JobsFragment = JobsFragment().apply {
            arguments = bundle
        }
    }
}
