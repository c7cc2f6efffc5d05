/*
 * Displays a searchable, sortable, paged list of ReleaseValue items, with favorite toggling, a
 * per-item popup menu (edit, remove, start job) and two onboarding tooltips. User input from the
 * search field, sort header, swipe refresh, end-of-list scrolling and adapter callbacks goes to
 * ProcessesViewModel. The view model's LiveData streams come back through observeViewModel and
 * observeJobsState, which turn them into adapter updates, empty or no-results layouts, snackbars,
 * dialogs and activity launches. The parent fragment must implement JobActionDisplayers, and it
 * must be attached before observeJobsState runs. The tutorial paths need the host activity to be a
 * MainNavigationHost or a MainListener. The fields balloon and favoriteJobDialog hold the
 * currently shown tooltip and naming dialog, and onDestroyView releases both.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.trackFavoriteJobFromSnackbar
import com.talsavio.analytics.favorite.trackProcessFavoriteEventFromProcessScreen
import com.talsavio.analytics.favorite.trackProcessUnFavoriteEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.process.ProcessActionType
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.analytics.process.trackUpdateProcessEvent
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.analytics.undo.UndoAnalyticsType
import com.talsavio.analytics.undo.UndoEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.repository.ProcessDataSource.ProcessLoadType
import com.talsavio.orchestrator.repository.TypedPair
import com.talsavio.orchestrator.repository.TypedResult
import com.talsavio.orchestrator.databinding.FragmentProcessesBinding
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.SpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.createBalloon
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.createFabVisibleState
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.getFabDisplayer
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.onResumeWithSavedState
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.setArgumentsWithSavedState
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showProcessNotAvailableToast
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.extensions.showJobCreatedSnackBar
import com.talsavio.orchestrator.misc.extensions.showStartJobPermissionDeniedMessage
import com.talsavio.orchestrator.misc.extensions.showUndoSnackBar
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.isPreNougat
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainListener
import com.talsavio.orchestrator.presentation.ui.main.MainNavigationHost
import com.talsavio.orchestrator.presentation.ui.main.MainNavigator
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget
import com.talsavio.orchestrator.presentation.ui.main.jobs.FavoriteAction
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobActionDisplayers
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.CustomNameDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.process.detail.ProcessDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessActivity
import com.talsavio.orchestrator.presentation.ui.main.processes.list.FavoriteProcessAdapter
import com.talsavio.orchestrator.presentation.ui.main.processes.list.ProcessViewHolder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.views.TutorialDotView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * MainNavigator supplies navigateBack and getDestination, CustomNameListener supplies onNameSaved
 * and onDismissed, and ListStateView supplies setHasItems, showEmptyState and showContentState.
 */
class ProcessesFragment : Fragment(), MainNavigator, CustomNameDialogFragment.CustomNameListener,
    ListStateView<ReleaseValue> {

    /**
     * Binds the view that onCreateView inflates from fragment_processes, so binding is only read
     * between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(FragmentProcessesBinding::bind)

    private val processesViewModel: ProcessesViewModel by viewModel()
    private val analyticsService: AnalyticsGateway by inject()
    /**
     * Holds the tooltip shown by either tutorial. dismissBalloon clears it only while it is
     * showing.
     */
    private var balloon: Balloon? = null
    /**
     * Kept so that opening a new naming dialog first dismisses the old one, and so that
     * onDismissed can detach this fragment as listener.
     */
    private var favoriteJobDialog: CustomNameDialogFragment? = null
    /**
     * Assigned as the first step of onViewCreated. observeJobsState and handleProcessesResponse
     * read it, so they must run after that step.
     */
    private lateinit var jobsErrorFailureObserverProvider: JobActionDisplayers

    /**
     * Read off the RecyclerView on every access. It is null until setupRecyclerView sets the
     * adapter, which is why every observer calls it with ?.
     */
    private val processesAdapter: FavoriteProcessAdapter?
        get() = binding.recyclerView.adapter as? FavoriteProcessAdapter

    /**
     * Results are registered at construction, because the Activity Result API requires
     * registration before the fragment is created. It is launched from the
     * getAddToFavoriteButtonEnable observer. Only RESULT_OK reaches the view model, and cancelled
     * results are ignored.
     */
    private val startJobLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            processesViewModel.onStartFavoriteMode()
        }
    }

    /**
     * Launched from the item menu's start-job entry with an intent built for a specific release.
     * RESULT_OK ends favorite mode in the view model.
     */
    private val startJobWithReleaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            processesViewModel.onFinishFavoriteMode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("ProcessesFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_processes, container, false)

    override fun onDestroyView() {
        // The tooltip is removed while its anchor views still exist, and the dialog reference is
        // dropped so a recreated view starts without one.
        dismissBalloon()
        favoriteJobDialog = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs on every show or hide. The helper decides whether the screen is visible and on top
        // before it tracks anything.
        trackScreenViewIfVisibleAndOnTop(analyticsService, AnalyticsScreenType.PROCESSES)
    }

    override fun onResume() {
        super.onResume()
        // Tracking and refreshing only happen when the topmost parent fragment is visible. The
        // refresh is passed as the block to onResumeWithSavedState, which decides when to run it.
        if (isTopMostParentFragmentVisible()) {
            analyticsService.trackScreenEvent(AnalyticsScreenType.PROCESSES)
            this.onResumeWithSavedState {
                processesViewModel.onRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The provider must exist before observeJobsState reads it, and the adapter
        // must be set before the observers deliver data, or processesAdapter would still be null.
        attachJobsErrorObserverProvider()
        setupSearch()
        setupRecyclerView()
        setupSwipeRefresh()
        setupHeaderClick()
        observeViewModel(viewLifecycleOwner)
        observeJobsState(viewLifecycleOwner)
        setArgumentsWithSavedState(savedInstanceState)
    }

    override fun setHasItems(hasItems: Boolean) {
        // With no items the sort header is disabled, so clicking it cannot trigger
        // onSortTypeChanged.
        binding.processesHeader.isEnabled = hasItems
    }

    /**
     * This is the "nothing at all" state. Unlike showNoResultsState, it expands the app bar and
     * shows the subheader with its own subtitle.
     */
    override fun showEmptyState() {
        binding.recyclerView.gone()
        binding.appBar.setExpanded(true)
        with(binding.includedProcessesEmptyState) {
            emptyStateLayout.visible()
            emptyStateSubHeaderTextView.visible()
            emptyStateHeaderTextView.text = getString(R.string.processes_empty_title)
            emptyStateSubHeaderTextView.text = getString(R.string.processes_empty_subtitle)
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_processes_empty)
        }
    }

    override fun onDismissed() {
        // Detaches this fragment from the dialog and drops the reference, so the next
        // showFavoriteJobDialog builds a fresh dialog.
        favoriteJobDialog?.setCustomNameListener(null)
        favoriteJobDialog = null
    }

    override fun navigateBack() {
        // Back navigation here only cancels the pending favorite in the view model.
        processesViewModel.cancelFavorite()
    }

    override fun onNameSaved(name: String) {
        // This is the last step of the naming flow: snackbar click, then onResetJobFilters, then
        // getResetJobFiltersEvent, then showFavoriteJobDialog, then this method.
        processesViewModel.onFavoriteNameEntered(name)
    }

    /**
     * When permission is granted, the argument passed to createFabVisibleState repeats the same
     * check, so it is always true. Without permission the target is HomeTarget.
     */
    override fun getDestination(): NavigationTarget =
        if (processesViewModel.hasJobsPermission()) {
            createFabVisibleState(processesViewModel.hasJobsPermission())
        } else {
            NavigationTarget.HomeTarget
        }

    override fun showContentState() {
        binding.recyclerView.visible()
        binding.includedProcessesEmptyState.emptyStateLayout.gone()
    }

    /**
     * The when has no else, so these two values cover every ProcessLoadType. Both lead to the same
     * no-results layout.
     */
    private fun handleProcessesState(apiType: ProcessLoadType) = when (apiType) {
        ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE -> showNoResultsState()
        ProcessLoadType.PROCESS_LOAD_MORE_TYPE -> showNoResultsState()
    }

    private fun showNoResultsState() {
        // Unlike showEmptyState, this hides the subheader and leaves the app bar's expansion
        // unchanged.
        binding.recyclerView.gone()
        with(binding.includedProcessesEmptyState) {
            emptyStateLayout.visible()
            emptyStateSubHeaderTextView.gone()
            emptyStateHeaderTextView.setText(R.string.no_processes_found)
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_processes_empty)
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // Driven by the showFavoriteModeButton observer: true shows the no-results layout and
        // false shows the list.
        if (isEmpty) {
            showNoResultsState()
        } else {
            showContentState()
        }
    }

    private fun onFavoriteToggled(item: FavoriteProcessItem) {
        // The event reflects the state before the toggle. An item that is currently a favorite is
        // being unfavorited by this click.
        if (item.isFavorite) {
            analyticsService.trackProcessUnFavoriteEvent()
        } else {
            analyticsService.trackProcessFavoriteEventFromProcessScreen()
        }
        processesViewModel.onToggleFavorite(item)
    }

    private fun handleLoadPagedResponse(response: ValueHolder<ProcessLoadType>) {
        when (response.value) {
            ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE -> {
                // The cast depends on the state: INITIAL must arrive as TypedResult and MORE as
                // TypedPair, or a ClassCastException is thrown.
                val remoteData =
                    (response as TypedResult<ReleaseResponse, ProcessLoadType>).tag
                // Both branches stop the refresh spinner and call hideProcessesTab. The
                // endless-scroll listener reads isProcessesTabOpen as its loading flag.
                binding.swipeRefreshLayout.isRefreshing = false
                processesViewModel.hideProcessesTab()
                // The initial page passes remoteData.value straight through, even when it is null.
                processesViewModel.onProcessesLoaded(remoteData.value)
            }

            ProcessLoadType.PROCESS_LOAD_MORE_TYPE -> {
                val remoteData =
                    (response as TypedPair<ReleaseResponse, ProcessLoadType>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                processesViewModel.hideProcessesTab()
                // A further page updates items only when it carries a non-null value.
                remoteData.value?.let(processesViewModel::setProcessItems)
            }
        }
    }

    private fun handleProcessesResponse(data: ApiFailureWithValue<ProcessLoadType>) {
        // The spinner is stopped before branching, so both the access-denied path and the error
        // path end the refresh.
        binding.swipeRefreshLayout.isRefreshing = false
        when (data.apiFailureResponse.failureType) {
            // An access-denied failure shows the no-results state instead of an error. Any other failure
            // goes to the parent's error displayer and also puts the adapter into its error
            // network state.
            FailureType.ACCESS_DENIED_FAILURE -> handleProcessesState(data.value)
            else -> {
                jobsErrorFailureObserverProvider.successFailureDisplayer.showApiFailure(data.apiFailureResponse)
                processesAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * Edit is shown according to getEnabledSortByName and enabled by canEditFavorite. Start job is
     * shown only when this item supports running jobs, and enabled only with jobs permission. An
     * item that is visible but disabled appears greyed out. findItem returning null leaves that
     * entry unchanged.
     */
    private fun updateMenuItems(popupMenu: PopupMenu, item: ReleaseValue) {
        with(popupMenu.menu) {
            findItem(R.id.menu_edit_job)?.apply {
                isVisible = processesViewModel.getEnabledSortByName()
                isEnabled = processesViewModel.canEditFavorite()
            }
            findItem(R.id.menu_start_job)?.apply {
                isVisible = processesViewModel.isJobRunningSupported(item)
                isEnabled = processesViewModel.hasJobsPermission()
            }
        }
        // The remove entry depends on canViewFavorites alone, not on the item.
        updateRemoveMenuItem(popupMenu, processesViewModel.canViewFavorites())
    }

    private fun updateRemoveMenuItem(popupMenu: PopupMenu, isRemoveAllowed: Boolean) {
        // The lookup is null-safe, so a menu without this id is left untouched.
        val item = popupMenu.menu.findItem(R.id.menu_remove_process)
        item?.isEnabled = isRemoveAllowed
        // The red-spanned title replaces the resource title only when removal is allowed. A
        // disallowed item keeps its inflated title and is disabled.
        if (isRemoveAllowed) {
            val spannedText = SpannableString(getString(R.string.remove_process))
            spannedText.setRedSpannedText()
            item?.title = spannedText
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(R.dimen.spacing_2X)))
            // The base listener's loading flag is the view model's process-tab state. Loading more
            // opens that tab, and a later page response calls hideProcessesTab.
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                override val isLoading: Boolean get() {
                    return processesViewModel.isProcessesTabOpen()
                }

                override fun onLoadMore() {
                    processesViewModel.openProcessesTab()
                }
            })

            // There are three callbacks. Row click goes to requestProcessSelection, whose result
            // comes back through getSelectedProcess and opens the detail screen. The menu button
            // opens the popup. The favorite control goes to onFavoriteToggled.
            val itemActionAdapter = FavoriteProcessAdapter(
                { item -> processesViewModel.requestProcessSelection(item) },
                { item, view -> item.releaseValue.showProcessMenu(view) },
                { item -> onFavoriteToggled(item) }
            )

            // This must come before the adapter is attached. RecyclerView throws if stable ids are
            // changed while the adapter has registered observers.
            itemActionAdapter.setHasStableIds(true)

            // Adds list bottom spacing through the paging layout helper for this adapter.
            addPagingLayoutListener(this, R.dimen.list_bottom_spacing, itemActionAdapter)

            this.adapter = itemActionAdapter
        }
    }

    /**
     * The click listener is set before inflate. Both happen inside apply, so the returned menu is
     * ready for updateMenuItems.
     */
    private fun createProcessMenu(context: Context, view: View, item: ReleaseValue): PopupMenu =
        PopupMenu(context, view, Gravity.END).apply {
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    // Edit is skipped when the item has no id or the fragment has no activity. The
                    // analytics event fires only when the edit screen was started.
                    R.id.menu_edit_job -> item.id?.let { id ->
                        activity?.let {
                            EditProcessActivity.start(it, id, ProcessScreenType.PROCESSES)
                            analyticsService.trackUpdateProcessEvent(ProcessActionType.EDIT, ProcessScreenType.PROCESSES)
                        }
                    }
                    // Removal goes through a confirmation dialog rather than calling the view
                    // model directly.
                    R.id.menu_remove_process -> confirmRemoveProcess(item)
                    R.id.menu_start_job -> activity?.let {
                        startJobWithReleaseLauncher.launch(
                            StartJobActivity.createReleaseIntent(it, StartJobOriginScreen.PROCESSES, item)
                        )
                    }
                }
                // Every click is reported as consumed, including ids that are not handled above.
                true
            }
            inflate(R.menu.menu_process)
        }

    private fun attachJobsErrorObserverProvider() {
        // A parent that is not a JobActionDisplayers makes onViewCreated throw immediately.
        jobsErrorFailureObserverProvider = (parentFragment as? JobActionDisplayers)
            ?: throw IllegalStateException("$parentFragment must implement JobsErrorFailureObserverProvider")
    }

    private fun setupSearch() {
        with(binding.includedProcessesSearch) {
            // Tapping the title does not open search. It clears the text or collapses the header,
            // as onSearchIconClicked decides.
            titleText.setOnClickListener { onSearchIconClicked() }
            searchEditText.hint = getString(R.string.processes_search_hint)
            // The keyboard's search action passes shouldScroll = false. Typed text reaches search
            // with the default true.
            searchEditText.setOnSearchActionListener { query -> search(query, false) }
            searchEditText.addTextChangedListener(object : SearchTextWatcher(searchEditText) {
                override fun onSearchTextChanged(searchTerm: String) {
                    search(searchTerm)
                }
            })
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            processesViewModel.onRefresh()
        }
    }

    private fun onSearchIconClicked() {
        val currentQuery = binding.includedProcessesSearch.searchEditText.text.toString()
        // This is a two-step control. The first tap clears a non-empty query, and a tap on an
        // empty field collapses the header.
        if (currentQuery.isNotEmpty()) {
            binding.includedProcessesSearch.searchEditText.text.clear()
        } else {
            collapseSearchHeader()
        }
    }

    private fun collapseSearchHeader() {
        binding.appBar.setExpanded(false)
        // view can be null once the view is destroyed, so the keyboard is hidden only when it
        // exists.
        view?.hideKeyboard()
    }

    /**
     * Filter by Process name
     */
    fun search(s: String, shouldScroll: Boolean = true) {
        // shouldScroll only reaches the analytics event. The filter itself is the same for both
        // sources.
        processesViewModel.onTextFilterChanged(s)
        analyticsService.trackSearchEvent(ScreenType.PROCESSES, shouldScroll)
    }

    private fun setupHeaderClick() {
        // The new sort comes back through getSortState and updateSortIcon, not from this click
        // directly.
        binding.processesHeader.setOnClickListener {
            processesViewModel.onSortTypeChanged()
        }
    }

    // Removes the tutorial dot previously added to the bottom navigation item
    private fun removeTutorialDot() {
        // Throws when the activity is not a MainNavigationHost, and returns silently when the
        // navigation item is not found.
        val bottomNavProvider = activity as? MainNavigationHost
            ?: throw IllegalStateException("$activity must implement BottomNavigationProvider")
        val itemView: FrameLayout =
            bottomNavProvider.getBottomNavigation().findViewById<BottomNavigationItemView>(R.id.action_actions) ?: return
        // Only the last child is inspected. For example, an item with three children has its child
        // at index 2 removed only if that child is a TutorialDotView.
        if (itemView.getChildAt(itemView.childCount - 1) is TutorialDotView) {
            itemView.removeViewAt(itemView.childCount - 1)
        }
    }

    /**
     * Traces: null, or a column other than PROCESSES, leaves the ascending icon and writes no
     * state. (PROCESSES, ASCENDING) gives ascending and ASCENDING. (PROCESSES, null) or
     * (PROCESSES, DESCENDING) gives descending and DESCENDING.
     */
    private fun updateSortIcon(sort: Pair<SortColumn?, SortOrder?>?) {
        val sortColumn = sort?.first
        val sortOrder = sort?.second
        // Resetting to ascending first means any case the branches below do not handle still ends
        // with a defined icon.
        binding.processesSortImageView.setDrawable(R.drawable.ic_sort_ascending)
        if (sortColumn == SortColumn.PROCESSES) {
            when (sortOrder) {
                SortOrder.ASCENDING -> {
                    binding.processesSortImageView.setDrawable(R.drawable.ic_sort_ascending)
                    processesViewModel.setSortState(SortOrder.ASCENDING)
                }
                else -> {
                    binding.processesSortImageView.setDrawable(R.drawable.ic_sort_descending)
                    processesViewModel.setSortState(SortOrder.DESCENDING)
                }
            }
        }
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        // All observers are bound to the view lifecycle owner, so they stop when the view is
        // destroyed.
        processesViewModel.getNetworkState().observe(lifecycleOwner, Observer { state ->
            processesAdapter?.setNetworkState(state)
        })
        processesViewModel.getSortState().observe(lifecycleOwner, Observer { updateSortIcon(it) })
        processesViewModel.getFavoriteUpdateEvent().observe(lifecycleOwner, Observer {
            // Null updates are ignored. A non-null one is applied to the current adapter.
            it?.let { processesAdapter?.applyUpdate(it) }
        })
        processesViewModel.showFavoriteModeButton().observe(lifecycleOwner, Observer {
            // A null value is ignored. A boolean is routed to updateEmptyState.
            it?.let(::updateEmptyState)
        })

        processesViewModel.showRefreshButton().observe(lifecycleOwner, Observer { shouldClearSearchText ->
            if (shouldClearSearchText) {
                binding.includedProcessesSearch.searchEditText.text.clear()
            }
        })
        processesViewModel.getProcessItems().observe(lifecycleOwner, Observer { items ->
            items?.let { processesAdapter?.setData(it) }
        })
        processesViewModel.getProcessesLiveData().observe(lifecycleOwner, Observer { processesViewModelList ->
            processesAdapter?.appendData(processesViewModelList)
        })

        // The emitted value is handed to the undo snackbar as dismissValue. onDismiss passes the
        // value it receives to removeFavorite, and undo instead tracks analytics and calls
        // getUndoProcessFavorite.
        processesViewModel.getProcessCount().observe(lifecycleOwner, Observer { processId ->
            activity?.let { activity ->
                showUndoSnackBar(
                    view = activity.findChildCoordinator(),
                    undoMessageId = R.string.favorite_process_removed,
                    onUndoClicked = {
                        analyticsService.track(UndoEvent(UndoAnalyticsType.PROCESS))
                        processesViewModel.getUndoProcessFavorite() },
                    onDismiss = { processesViewModel.removeFavorite(it) },
                    dismissValue = processId
                )

            }
        })

        processesViewModel.getToolTip().observe(lifecycleOwner, Observer { tutorialMode ->
            handleTutorialMode(tutorialMode)
        })

        processesViewModel.getAddToFavoriteButtonEnable().observe(lifecycleOwner, Observer { canStartJob ->
            if (canStartJob) {
                activity?.let {
                    startJobLauncher.launch(StartJobActivity.createIntent(it, StartJobOriginScreen.PROCESSES))
                }
            } else {
                showStartJobPermissionDeniedMessage()
            }
        })
        processesViewModel.getJobsPermissionValue().observe(lifecycleOwner, Observer {
            // Any emission, whatever its value, tells the FAB displayer to destroy its content, if
            // one is present.
            getFabDisplayer()?.onDestroyContent()
        })
        processesViewModel.getSelectedProcess().observe(lifecycleOwner, Observer { releaseValue ->
            activity?.let { activity ->
                ProcessDetailActivity.start(activity, releaseValue)
            }
        })
        processesViewModel.getAddToFavoriteModeChange().observe(lifecycleOwner, Observer { item ->
            showProcessActionsDialog(item)
        })
        processesViewModel.getStartJobEvent().observe(lifecycleOwner, Observer { deviceActionCountType ->
            activity?.let {
                // The rate-app dialog is shown under a fixed tag with the emitted action count
                // type.
                it.supportFragmentManager?.let { fm ->
                    RateAppDialogFragment.newInstance(deviceActionCountType)
                        .show(fm, "RateAppDialogFragment")
                }
            }
        })
        processesViewModel.getResetJobFiltersEvent().observe(lifecycleOwner, Observer<Unit> {
            // This opens the naming dialog whose saved name returns through onNameSaved.
            showFavoriteJobDialog()
        })
        processesViewModel.getProcessDeletedEvent().observe(lifecycleOwner, Observer<Unit> {
            val message = getString(R.string.process_removed_message)
            showCustomToast(message)
        })
    }

    private fun observeJobsState(lifecycleOwner: LifecycleOwner) {
        // One displayer for all states, so that Hidden dismisses the progress dialog that Loading showed.
        val responseDisplayer = jobsErrorFailureObserverProvider.responseDisplayer(processesViewModel.retrySyncing())
        // Null commands are skipped rather than forwarded to the displayer.
        processesViewModel.getSyncingStateLiveData().observe(lifecycleOwner, Observer {
            if (it != null) {
                responseDisplayer.handleCommand(it)
            }
        })
        // These three LiveData are observed twice: here by the parent's retry displayer, and below
        // by this fragment's own handlers.
        processesViewModel.processesState().observe(lifecycleOwner, jobsErrorFailureObserverProvider.killErrorRetryDisplayer.clearObserver)
        processesViewModel.getSyncingState().observe(lifecycleOwner, jobsErrorFailureObserverProvider.killErrorRetryDisplayer.removeObserver)
        processesViewModel.getSyncingErrors().observe(lifecycleOwner, jobsErrorFailureObserverProvider.killErrorRetryDisplayer.addRetryObserver)

        processesViewModel.processesState().observe(lifecycleOwner, Observer {
            if (it != null) {
                // A successful page goes to handleLoadPagedResponse, which casts it according to
                // its load type.
                handleLoadPagedResponse(it)
            }
        })
        processesViewModel.getSyncingState().observe(lifecycleOwner, Observer {
            if (it != null) {
                // Failures go to handleProcessesResponse, which picks between the no-results
                // layout and the error path.
                handleProcessesResponse(it)
            }
        })
        processesViewModel.getSyncingErrors().observe(lifecycleOwner, Observer {
            if (it != null) {
                // Syncing errors only stop the refresh spinner here. Showing the error is left to
                // the parent's observer.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
        processesViewModel.getProcessRemovedEvent().observe(lifecycleOwner, Observer { errorMessage ->
            errorMessage?.let {
                showProcessNotAvailableToast(it)
            }
        })
    }

    private fun showFavoriteJobDialog() {
        // The previous dialog is dismissed first. Without an activity, the reference still points
        // to that dismissed dialog.
        favoriteJobDialog?.dismiss()
        activity?.let {
            favoriteJobDialog = CustomNameDialogFragment.newInstance(listener = this)
            favoriteJobDialog?.show(it.supportFragmentManager, "KEY_FRAGMENT_NAME_FAVORITE_JOB_DIALOG")
        }
    }

    /**
     * The work runs on the view's lifecycle scope, so it is cancelled if the view is destroyed
     * during the 250 ms delay. Nothing is shown when the first visible holder is not a
     * ProcessViewHolder.
     */
    private fun showFavoriteProcessTutorial() {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(250)

            getFavoriteProcessesAdapterForTutorial()?.let { adapter: ProcessViewHolder ->

                adapter.createBadgeView().let { tutorialDot ->
                    context?.let { c ->
                        val usePreNougatFallback = isPreNougat
                        // Before Nougat, the tooltip uses an END arrow, 0.5f and the medium
                        // tooltip width, and is aligned right of the badge. Otherwise it uses a
                        // TOP arrow, 0.9f and spacing_VS, and is aligned below.
                        val tooltip = if (usePreNougatFallback) {
                            createBalloon(c, buildFavoriteProcessTitle(), ArrowOrientation.END, 0.5f,
                                resources.getDimensionPixelSize(R.dimen.tooltip_width_medium)) {
                                processesViewModel.onToolTipShown()
                            }
                        } else {
                            createBalloon(c, buildFavoriteProcessTitle(), ArrowOrientation.TOP, 0.9f,
                                resources.getDimensionPixelSize(R.dimen.spacing_VS)) {
                                processesViewModel.onToolTipShown()
                            }
                        }
                        if (usePreNougatFallback) {
                            tooltip.showAlignRight(tutorialDot.anchorView)
                        } else {
                            tooltip.showAlignBottom(tutorialDot.anchorView)
                        }
                        // Stored so that dismissBalloon and onDestroyView can remove it later.
                        balloon = tooltip
                    }
                }
            }
        }
    }

    private fun getFavoriteProcessesAdapterForTutorial(): ProcessViewHolder? {
        // On an empty list findFirstVisibleItemPosition returns NO_POSITION (-1), and no holder
        // exists there, so the method returns null. The cast holds because setupRecyclerView
        // installs a LinearLayoutManager.
        val position = (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? ProcessViewHolder
    }

    private fun dismissBalloon() {
        balloon?.let {
            // A balloon that is not showing keeps its reference, and only a showing one is
            // dismissed and cleared.
            if (it.isShowing) {
                balloon?.dismiss()
                balloon = null
            }
        }
    }

    private fun buildFavoriteProcessTitle(): CharSequence {
        val title = getString(R.string.favorite_process)
        // The subtitle depends on jobs permission. Both variants must contain the title text,
        // because its position is taken from the subtitle.
        val subtitle = if (processesViewModel.hasJobsPermission()) {
            getString(R.string.favorite_process_tutorial_schedule)
        } else {
            getString(R.string.favorite_process_tutorial)
        }
        val spannableString = SpannableString(subtitle)
        // Only the first occurrence is bolded. For example, a title of length 8 found at index 4
        // gives the span 4 to 12, which bolds characters 4 through 11. If the title is absent,
        // indexOf returns -1 and setSpan rejects the negative start.
        val startIndex = subtitle.indexOf(title)
        val endIndex = startIndex + title.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun handleTutorialMode(mode: ProcessesViewModel.ToolTip) {
        when (mode) {
            ProcessesViewModel.ToolTip.SHOW_FAVORITE_TOOL_TIP -> {
                // The favorite tip requires the host activity to implement MainListener, whose
                // onRefresh closes the drawer before the tooltip is anchored to the list.
                val drawerStateProvider = activity as? MainListener
                    ?: throw IllegalStateException("$activity must implement MainListener")
                drawerStateProvider.onRefresh()
                showFavoriteProcessTutorial()
            }
            ProcessesViewModel.ToolTip.SHOW_QUICK_ACTIONS_TOOL_TIP -> {
                // The favorite badge and balloon are removed first, so only the quick-actions
                // tooltip remains.
                dismissFavoriteProcessTutorial()
                showQuickActionsTutorial()
            }
            // SHOW_NOTHING also removes the dot that was added to the bottom navigation item, which the
            // other modes leave in place.
            ProcessesViewModel.ToolTip.SHOW_NOTHING -> dismissAllTutorials()
        }
    }

    private fun dismissFavoriteProcessTutorial() {
        // The badge is looked up on the currently first visible holder only.
        getFavoriteProcessesAdapterForTutorial()?.removeBadge()
        dismissBalloon()
    }

    private fun dismissAllTutorials() {
        getFavoriteProcessesAdapterForTutorial()?.removeBadge()
        removeTutorialDot()
        dismissBalloon()
    }

    private fun determineProcessQuickActionMessageRes(): Int {
        // The message depends on jobs permission, the same way as the favorite tooltip's subtitle.
        return if (processesViewModel.hasJobsPermission()) {
            R.string.process_quick_actions_tutorial_schedule
        } else {
            R.string.process_quick_actions_tutorial
        }
    }

    private fun showQuickActionsTutorial() {
        val bottomNavProvider = activity as? MainNavigationHost
            ?: throw IllegalStateException("$activity must implement BottomNavigationProvider")
        // Navigation is reset before the item is looked up. The method returns before launching
        // anything when that item is missing.
        bottomNavProvider.resetNavigation()
        val bottomNavigationItem =
            bottomNavProvider.getBottomNavigation().findViewById<BottomNavigationItemView>(R.id.action_actions) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            delay(250)
            context?.let { c ->
                val tutorialDot = TutorialDotView(c, R.dimen.spacing_L, R.dimen.icon_size_xs,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                // The dot is appended as the last child, which is the slot removeTutorialDot
                // checks. Any earlier dot is removed first, so only one dot is present.
                removeTutorialDot()
                bottomNavigationItem.addView(tutorialDot)

                val tooltipMessage = getString(determineProcessQuickActionMessageRes())
                // The placement is the reverse of the favorite tooltip. Before Nougat it aligns
                // below the dot, otherwise to its right, with the arrow pointing BOTTOM.
                val tooltip = createBalloon(c, tooltipMessage, ArrowOrientation.BOTTOM,
                    if (isPreNougat) 0.6f else 0.5f) {
                    processesViewModel.onToolTipShown()
                }

                if (isPreNougat) {
                    tooltip.showAlignBottom(tutorialDot.anchorView)
                } else {
                    tooltip.showAlignRight(tutorialDot.anchorView)
                }
                balloon = tooltip
            }
        }
    }

    private fun showProcessActionsDialog(favoriteAction: FavoriteAction) {
        // Tapping favorite starts the naming flow through onResetJobFilters, and dismissing the
        // snackbar calls addToFavorite.
        activity?.let { activity ->
            activity.showJobCreatedSnackBar(
                view = activity.findChildCoordinator(),
                jobMessageId = R.string.template_favorite_template_title,
                addToFavorite = favoriteAction == FavoriteAction.ADD_TO_FAVORITE,
                onFavoriteClick = {
                    processesViewModel.onResetJobFilters()
                    analyticsService.trackFavoriteJobFromSnackbar()
                },
                onDismissed = { processesViewModel.addToFavorite() }
            )
        }
    }

    private fun confirmRemoveProcess(process: ReleaseValue) {
        // Nothing is removed until the positive button is pressed. Success comes back through
        // getProcessDeletedEvent as a toast, and the negative button just closes the dialog.
        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.remove_process)
                setMessage(R.string.process_delete_warning)
                setPositiveButton(R.string.positive_dialog_button) { _, _ ->
                    processesViewModel.onRemoveProcess(process)
                }
                setNegativeButton(R.string.negative_dialog_button, null)
                show()
            }
        }
    }

    /**
     * Inside apply, this is the PopupMenu and this@showProcessMenu is the item. Menu states are
     * set after createProcessMenu has inflated the menu, so findItem can find the entries, and
     * before show.
     */
    private fun ReleaseValue.showProcessMenu(view: View) {
        context?.let {
            createProcessMenu(it, view, this).apply {
                updateMenuItems(this, this@showProcessMenu)
                show()
            }
        }
    }
}
