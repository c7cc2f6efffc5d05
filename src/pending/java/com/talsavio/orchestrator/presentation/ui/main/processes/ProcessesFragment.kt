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
import com.talsavio.orchestrator.api.callback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.data.repository.GenericLoadInitialResponseData
import com.talsavio.orchestrator.data.repository.GenericLoadMoreResponseData
import com.talsavio.orchestrator.data.repository.ProcessPagingRepository.ProcessPagingApiType
import com.talsavio.orchestrator.databinding.FragmentProcessesBinding
import com.talsavio.orchestrator.events.RateAppDialog
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.SpacingItemDecoration
import com.talsavio.orchestrator.misc.addActivityBreadcrumbsObserver
import com.talsavio.orchestrator.misc.createBalloon
import com.talsavio.orchestrator.misc.extensions.addBottomSpacing
import com.talsavio.orchestrator.misc.extensions.fabDisplayer
import com.talsavio.orchestrator.misc.extensions.featureManagerOf
import com.talsavio.orchestrator.misc.extensions.findCoordinatorContainer
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.onSearchAction
import com.talsavio.orchestrator.misc.extensions.runIfSavedStateRestored
import com.talsavio.orchestrator.misc.extensions.setArgumentsWithSavedState
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showErrorSnackBar
import com.talsavio.orchestrator.misc.extensions.showFabState
import com.talsavio.orchestrator.misc.extensions.showJobCreatedSnackBar
import com.talsavio.orchestrator.misc.extensions.showMissingPermissionMessage
import com.talsavio.orchestrator.misc.extensions.showProcessActions
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.isPreNougat
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.DrawerStateProvider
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
import com.talsavio.orchestrator.presentation.ui.views.x.TutorialDotView
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProcessesFragment : Fragment(), MainNavigator, CustomNameDialogFragment.CustomNameListener,
    ListStateView<ReleaseValue> {

    private val binding by viewBinding(FragmentProcessesBinding::bind)

    private val processesViewModel: ProcessesViewModel by viewModel()
    private val analyticsService: AnalyticsGateway by inject()
    private var balloon: Balloon? = null
    private var favoriteJobDialog: CustomNameDialogFragment? = null
    private lateinit var jobsErrorFailureObserverProvider: JobActionDisplayers

    /**
     * Null when no adapter is attached or when the adapter is of another type.
     */
    private val processesAdapter: FavoriteProcessAdapter?
        get() = binding.recyclerView.adapter as? FavoriteProcessAdapter

    private val startJobLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reached from the generic start-job flow. A successful start updates add-to-favorite
            // mode.
            processesViewModel.updateAddToFavoriteMode()
        }
    }

    private val startJobWithReleaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reached from the per-process start-job menu item. A successful start resets
            // add-to-favorite mode instead.
            processesViewModel.resetAddToFavoriteMode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addActivityBreadcrumbsObserver("ProcessesFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_processes, container, false)

    override fun onDestroyView() {
        // The balloon and the dialog reference are released before the view goes away, because the
        // balloon is anchored to views in this hierarchy.
        dismissBalloon()
        favoriteJobDialog = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-evaluates the FAB each time this fragment is shown or hidden.
        showFabState(analyticsService, AnalyticsScreenType.PROCESSES)
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking and refresh happen only while the topmost parent fragment is visible.
        // The refresh also waits until saved state has been restored.
        if (isTopMostParentFragmentVisible()) {
            analyticsService.trackScreenEvent(AnalyticsScreenType.PROCESSES)
            this.runIfSavedStateRestored {
                processesViewModel.refreshRequested()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because observeJobsState reads the lateinit
        // jobsErrorFailureObserverProvider and would throw if it were still unset.
        attachJobsErrorObserverProvider()
        setupSearch()
        // The adapter is created here. Observers registered afterwards reach it through
        // processesAdapter, and any update arriving while no adapter is set is dropped by the safe
        // calls.
        setupRecyclerView()
        setupSwipeRefresh()
        setupHeaderClick()
        observeViewModel(viewLifecycleOwner)
        observeJobsState(viewLifecycleOwner)
        setArgumentsWithSavedState(savedInstanceState)
    }

    override fun setHasItems(hasItems: Boolean) {
        // The header toggles favorite mode, so it is disabled while the list has no items.
        binding.processesHeader.isEnabled = hasItems
    }

    override fun showEmptyState() {
        binding.recyclerView.gone()
        // The fully empty state expands the app bar and shows the subtitle. The no-results state
        // below does neither.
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
        // The listener is detached so a dismissed dialog no longer calls back into this fragment.
        favoriteJobDialog?.setListener(null)
        favoriteJobDialog = null
    }

    override fun navigateBack() {
        processesViewModel.skipFavoriteName()
    }

    override fun onNameSaved(name: String) {
        processesViewModel.renameFavorite(name)
    }

    override fun getDestination(): NavigationTarget =
        if (processesViewModel.hasJobsPermission()) {
            featureManagerOf(processesViewModel.isStartJobAllowed())
        } else {
            NavigationTarget.HomeTarget
        }

    override fun showContentState() {
        binding.recyclerView.visible()
        binding.includedProcessesEmptyState.emptyStateLayout.gone()
    }

    private fun handleProcessesState(apiType: ProcessPagingApiType) = when (apiType) {
        ProcessPagingApiType.INITIAL -> showNoResultsState()
        ProcessPagingApiType.MORE -> showNoResultsState()
    }

    private fun showNoResultsState() {
        binding.recyclerView.gone()
        with(binding.includedProcessesEmptyState) {
            emptyStateLayout.visible()
            emptyStateSubHeaderTextView.gone()
            emptyStateHeaderTextView.setText(R.string.no_processes_found)
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_processes_empty)
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            showNoResultsState()
        } else {
            showContentState()
        }
    }

    private fun onFavoriteToggled(item: FavoriteProcessItem) {
        // isFavorite still holds the state from before the toggle, so true means this tap
        // unfavorites the process.
        if (item.isFavorite) {
            analyticsService.trackProcessUnFavoriteEvent()
        } else {
            analyticsService.trackProcessFavoriteEventFromProcessScreen()
        }
        processesViewModel.toggleFavorite(item)
    }

    private fun handleLoadPagedResponse(response: ValueHolder<ProcessPagingApiType>) {
        when (response.state) {
            ProcessPagingApiType.INITIAL -> {
                // The cast depends on the state: INITIAL must arrive as
                // GenericLoadInitialResponseData and MORE as GenericLoadMoreResponseData, or a
                // ClassCastException is thrown.
                val remoteData =
                    (response as GenericLoadInitialResponseData<ReleaseResponse, ProcessPagingApiType>).data
                onProcessesLoaded(remoteData.value)
                binding.swipeRefreshLayout.isRefreshing = false
                processesViewModel.showProcesses()
                // An initial load replaces the whole item list. A MORE load only appends to it,
                // and a null page value is ignored.
                processesViewModel.setProcessItems(remoteData.value)
            }

            ProcessPagingApiType.MORE -> {
                val remoteData =
                    (response as GenericLoadMoreResponseData<ReleaseResponse, ProcessPagingApiType>).data
                binding.swipeRefreshLayout.isRefreshing = false
                processesViewModel.showProcesses()
                remoteData.value?.let(processesViewModel::appendProcessItems)
            }
        }
    }

    private fun handleProcessesResponse(data: ApiFailureWithValue<ProcessPagingApiType>) {
        // Stops the refresh spinner on every failure, whatever its type.
        binding.swipeRefreshLayout.isRefreshing = false
        when (data.apiFailureResponse.errorType) {
            // A network failure shows the no-results state instead of an error. Any other failure
            // goes to the parent's error displayer and also puts the adapter into its error
            // network state.
            FailureType.NETWORK -> handleProcessesState(data.value)
            else -> {
                jobsErrorFailureObserverProvider.errorDisplayer().showError(data.apiFailureResponse)
                processesAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun updateMenuItems(popupMenu: PopupMenu, item: ReleaseValue) {
        with(popupMenu.menu) {
            findItem(R.id.menu_edit_job)?.apply {
                isVisible = processesViewModel.canEdit()
                isEnabled = processesViewModel.isEditAllowed()
            }
            findItem(R.id.menu_start_job)?.apply {
                isVisible = processesViewModel.canRunJob(item)
                isEnabled = processesViewModel.isStartJobAllowed()
            }
        }
        updateRemoveMenuItem(popupMenu, processesViewModel.isRemoveAllowed())
    }

    private fun updateRemoveMenuItem(popupMenu: PopupMenu, isRemoveAllowed: Boolean) {
        val item = popupMenu.menu.findItem(R.id.menu_remove_process)
        item?.isEnabled = isRemoveAllowed
        // The red title is set only when removal is allowed. A disabled item keeps its inflated
        // title.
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
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                override val isLoading: Boolean get() {
                    return processesViewModel.isNameSortSupported()
                }

                override fun onLoadMore() {
                    processesViewModel.reloadPage()
                }
            })

            val itemActionAdapter = FavoriteProcessAdapter(
                { item -> processesViewModel.selectProcess(item) },
                { item, view -> item.releaseValue.showProcessMenu(view) },
                { item -> onFavoriteToggled(item) }
            )

            // RecyclerView forbids changing stable IDs once the adapter has registered observers,
            // so this must stay before the adapter is assigned to the list.
            itemActionAdapter.setHasStableIds(true)

            addBottomSpacing(this, R.dimen.list_bottom_spacing, itemActionAdapter)

            this.adapter = itemActionAdapter
        }
    }

    private fun createProcessMenu(context: Context, view: View, item: ReleaseValue): PopupMenu =
        PopupMenu(context, view, Gravity.END).apply {
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    // Edit does nothing when the release has no id or the fragment has no
                    // activity.
                    R.id.menu_edit_job -> item.id?.let { id ->
                        activity?.let {
                            EditProcessActivity.start(it, id, ProcessScreenType.PROCESSES)
                            analyticsService.trackUpdateProcessEvent(ProcessActionType.EDIT, ProcessScreenType.PROCESSES)
                        }
                    }
                    R.id.menu_remove_process -> confirmRemoveProcess(item)
                    R.id.menu_start_job -> activity?.let {
                        startJobWithReleaseLauncher.launch(
                            StartJobActivity.createReleaseIntent(it, StartJobOriginScreen.PROCESSES, item)
                        )
                    }
                }
                // Returning true consumes every menu click, including ids not handled above.
                true
            }
            inflate(R.menu.menu_process)
        }

    private fun attachJobsErrorObserverProvider() {
        // The parent fragment must implement JobActionDisplayers. Otherwise this throws during
        // onViewCreated.
        jobsErrorFailureObserverProvider = (parentFragment as? JobActionDisplayers)
            ?: throw IllegalStateException("$parentFragment must implement JobsErrorFailureObserverProvider")
    }

    private fun setupSearch() {
        with(binding.includedProcessesSearch) {
            searchIconImageView.setOnClickListener { onSearchIconClicked() }
            searchEditText.hint = getString(R.string.processes_search_hint)
            // The IME search action passes shouldScroll = false, while typing uses the default of
            // true. The flag is only forwarded to the search analytics event.
            searchEditText.onSearchAction { query -> search(query, false) }
            searchEditText.addTextChangedListener(object : SearchTextWatcher(searchEditText) {
                override fun onSearchTextChanged(searchTerm: String) {
                    search(searchTerm)
                }
            })
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            processesViewModel.refreshRequested()
        }
    }

    private fun onSearchIconClicked() {
        val currentQuery = binding.includedProcessesSearch.searchEditText.text.toString()
        // A tap with text present clears it. A tap on an empty field collapses the search header
        // and hides the keyboard.
        if (currentQuery.isNotEmpty()) {
            binding.includedProcessesSearch.searchEditText.text.clear()
        } else {
            collapseSearchHeader()
        }
    }

    private fun collapseSearchHeader() {
        binding.appBar.setExpanded(false)
        view?.hideKeyboard()
    }

    /**
     * Filter by Process name
     */
    fun search(s: String, shouldScroll: Boolean = true) {
        processesViewModel.applyFilter(s)
        analyticsService.trackSearchEvent(ScreenType.PROCESSES, shouldScroll)
    }

    private fun setupHeaderClick() {
        binding.processesHeader.setOnClickListener {
            processesViewModel.toggleFavoriteMode()
        }
    }

    // Removes the tutorial dot previously added to the bottom navigation item
    private fun removeTutorialDot() {
        // The host activity must implement MainNavigationHost, or this throws.
        val bottomNavProvider = activity as? MainNavigationHost
            ?: throw IllegalStateException("$activity must implement BottomNavigationProvider")
        val itemView: FrameLayout =
            bottomNavProvider.bottomNavigation.findViewById<BottomNavigationItemView>(R.id.bottom_navigation)
        // Only a TutorialDotView in the last child slot is removed, because
        // showQuickActionsTutorial appends its dot as the last child of this item view. Any other
        // last child is left in place.
        if (itemView.getChildAt(itemView.childCount - 1) is TutorialDotView) {
            itemView.removeViewAt(itemView.childCount - 1)
        }
    }

    /**
     * The icon is reset to ascending first, so a null pair or a column other than PROCESSES always
     * shows ascending. For PROCESSES, any order other than ASCENDING, null included, is shown and
     * stored as DESCENDING.
     */
    private fun updateSortIcon(sort: Pair<SortColumn, SortOrder>?) {
        val sortColumn = sort?.first
        val sortOrder = sort?.second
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
        processesViewModel.networkStateLiveData.observe(lifecycleOwner, Observer { state ->
            processesAdapter?.setNetworkState(state)
        })
        processesViewModel.sortStateLiveData.observe(lifecycleOwner, Observer { updateSortIcon(it) })
        processesViewModel.uiEventsLiveData.observe(lifecycleOwner, Observer {
            it?.let { processesAdapter?.markFavorite(it) }
        })
        processesViewModel.emptyResultsLiveData.observe(lifecycleOwner, Observer {
            it?.let(::updateEmptyState)
        })

        processesViewModel.refreshRequestedLiveData.observe(lifecycleOwner, Observer { shouldClearSearchText ->
            if (shouldClearSearchText) {
                binding.includedProcessesSearch.searchEditText.text.clear()
            }
        })
        processesViewModel.processItemsLiveData.observe(lifecycleOwner, Observer { items ->
            items?.let { processesAdapter?.setData(it) }
        })
        processesViewModel.nonFavoriteProcessesLiveData.observe(lifecycleOwner, Observer { processesViewModelList ->
            processesAdapter?.appendData(processesViewModelList)
        })

        processesViewModel.processCountLiveData.observe(lifecycleOwner, Observer { processId ->
            activity?.let { activity ->
                showJobCreatedSnackBar(
                    anchorView = findCoordinatorContainer(activity),
                    stringId = R.string.favorite_process_removed,
                    onYesListener = {
                        analyticsService.track(UndoEvent(UndoAnalyticsType.PROCESS))
                        processesViewModel.undoRemoveFavorite() },
                    onActionListener = { processesViewModel.clearFavoriteIfMatches(processId) },
                    processId = processId
                )

            }
        })

        processesViewModel.tooltipEvent.observe(lifecycleOwner, Observer { tutorialMode ->
            handleTutorialMode(tutorialMode)
        })

        processesViewModel.canStartJobLiveData.observe(lifecycleOwner, Observer { canStartJob ->
            if (canStartJob) {
                activity?.let {
                    startJobLauncher.launch(StartJobActivity.createIntent(it, StartJobOriginScreen.PROCESSES))
                }
            } else {
                showMissingPermissionMessage()
            }
        })
        processesViewModel.jobsPermissionLiveData.observe(lifecycleOwner, Observer {
            fabDisplayer?.hide()
        })
        processesViewModel.processDetailsLiveData.observe(lifecycleOwner, Observer { releaseValue ->
            activity?.let { activity ->
                ProcessDetailActivity.start(activity, releaseValue)
            }
        })
        processesViewModel.favoriteActionLiveData.observe(lifecycleOwner, Observer { item ->
            showProcessActionsDialog(item)
        })
        processesViewModel.deviceActionCountLiveData.observe(lifecycleOwner, Observer { deviceActionCountType ->
            activity?.let {
                // The rate dialog is shown with a fixed tag and only while the fragment is
                // attached to an activity.
                it.supportFragmentManager?.let { fm ->
                    RateAppDialog.newInstance(deviceActionCountType)
                        .show(fm, "RateAppDialogFragment")
                }
            }
        })
        processesViewModel.showFavoriteJobDialogLiveData.observe(lifecycleOwner, Observer<Unit> {
            showFavoriteJobDialog()
        })
        processesViewModel.processRemovedLiveData.observe(lifecycleOwner, Observer<Unit> {
            val message = getString(R.string.process_removed_message)
            showCustomToast(message)
        })
    }

    private fun observeJobsState(lifecycleOwner: LifecycleOwner) {
        processesViewModel.connectionStateLiveData.observe(lifecycleOwner, Observer {
            // Null connection states are ignored. A non-null one opens the parent's connection
            // error dialog wired to the view model's retry action.
            if (it != null) {
                jobsErrorFailureObserverProvider.connectionErrorDisplayer(processesViewModel.retryAction).displayDialog(it)
            }
        })
        // The parent's loading, status and error handlers are registered on the same LiveData as
        // this fragment's own observers below, so both receive every paging value.
        processesViewModel.pagingState.observe(lifecycleOwner, jobsErrorFailureObserverProvider.jobFailureHandler().loadingObserver())
        processesViewModel.pagingStatus.observe(lifecycleOwner, jobsErrorFailureObserverProvider.jobFailureHandler().statusObserver())
        processesViewModel.pagingError.observe(lifecycleOwner, jobsErrorFailureObserverProvider.jobFailureHandler().errorObserver())

        processesViewModel.pagingState.observe(lifecycleOwner, Observer {
            if (it != null) {
                handleLoadPagedResponse(it)
            }
        })
        processesViewModel.pagingStatus.observe(lifecycleOwner, Observer {
            if (it != null) {
                handleProcessesResponse(it)
            }
        })
        processesViewModel.pagingError.observe(lifecycleOwner, Observer {
            if (it != null) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
        processesViewModel.errorStateLiveData.observe(lifecycleOwner, Observer { errorMessage ->
            errorMessage?.let {
                showErrorSnackBar(it)
            }
        })
    }

    private fun showFavoriteJobDialog() {
        // Any previous dialog is dismissed first, so at most one naming dialog is tracked.
        favoriteJobDialog?.dismiss()
        activity?.let {
            favoriteJobDialog = CustomNameDialogFragment.newInstance(listener = this)
            favoriteJobDialog?.show(it.supportFragmentManager, "KEY_FRAGMENT_NAME_FAVORITE_JOB_DIALOG")
        }
    }

    private fun showFavoriteProcessTutorial() {
        viewLifecycleOwner.lifecycleScope.g {
            // Waits 250 ms before reading the first visible row, so the lookup happens after the
            // list has had time to lay out.
            delay(250)

            getFavoriteProcessesAdapterForTutorial()?.let { adapter: ProcessViewHolder ->

                adapter.tutorialDot()?.let { tutorialDot ->
                    context?.let { c ->
                        val usePreNougatFallback = isPreNougat
                        // Before Nougat the balloon sits to the right of the dot with a
                        // right-pointing arrow. On later versions it sits below the dot with a top
                        // arrow placed at 0.9 of its width.
                        val tooltip = if (usePreNougatFallback) {
                            c.createBalloon(buildFavoriteProcessTitle(), ArrowOrientation.RIGHT, 0.5f,
                                resources.getDimensionPixelSize(R.dimen.tooltip_width_medium)) {
                                processesViewModel.onToolTipShown()
                            }
                        } else {
                            c.createBalloon(buildFavoriteProcessTitle(), ArrowOrientation.TOP, 0.9f,
                                resources.getDimensionPixelSize(R.dimen.spacing_VS)) {
                                processesViewModel.onToolTipShown()
                            }
                        }
                        if (usePreNougatFallback) {
                            tooltip.showAlignRight(tutorialDot.anchorView)
                        } else {
                            tooltip.showAlignBottom(tutorialDot.anchorView)
                        }
                        // Kept so that dismissBalloon and onDestroyView can close it later.
                        balloon = tooltip
                    }
                }
            }
        }
    }

    private fun getFavoriteProcessesAdapterForTutorial(): ProcessViewHolder? {
        // The cast assumes the LinearLayoutManager set in setupRecyclerView. On an empty list the
        // position is RecyclerView.NO_POSITION, no holder is found, and the result is null.
        val position = (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? ProcessViewHolder
    }

    /**
     * A balloon is dismissed, and its reference cleared, only while it is showing.
     */
    private fun dismissBalloon() {
        balloon?.let {
            if (it.isShowing) {
                balloon?.dismiss()
                balloon = null
            }
        }
    }

    private fun buildFavoriteProcessTitle(): CharSequence {
        val title = getString(R.string.favorite_process)
        val subtitle = if (processesViewModel.hasSchedulesPermission()) {
            getString(R.string.favorite_process_tutorial_schedule)
        } else {
            getString(R.string.favorite_process_tutorial)
        }
        val spannableString = SpannableString(subtitle)
        // The subtitle must contain the title text. indexOf gives -1 when it doesn't, and setSpan
        // rejects a negative start. For example, a title of 8 characters found at index 10 bolds
        // characters 10 up to 18, exclusive.
        val startIndex = subtitle.indexOf(title)
        val endIndex = startIndex + title.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun handleTutorialMode(mode: ProcessesViewModel.TooltipMode) {
        when (mode) {
            ProcessesViewModel.TooltipMode.BALLOON -> {
                // The BALLOON mode requires the host activity to implement DrawerStateProvider.
                // The drawer is closed before the tooltip is anchored to the list.
                val drawerStateProvider = activity as? DrawerStateProvider
                    ?: throw IllegalStateException("$activity must implement DrawerStateProvider")
                drawerStateProvider.closeDrawer()
                showFavoriteProcessTutorial()
            }
            ProcessesViewModel.TooltipMode.QUICK_ACTIONS -> {
                // Clears the favorite tutorial first, so only one balloon is tracked in the
                // balloon field at a time.
                dismissFavoriteProcessTutorial()
                showQuickActionsTutorial()
            }
            // NONE also removes the dot that was added to the bottom navigation item, which the
            // other modes leave in place.
            ProcessesViewModel.TooltipMode.NONE -> dismissAllTutorials()
        }
    }

    private fun dismissFavoriteProcessTutorial() {
        getFavoriteProcessesAdapterForTutorial()?.hideTutorialDot()
        dismissBalloon()
    }

    private fun dismissAllTutorials() {
        getFavoriteProcessesAdapterForTutorial()?.hideTutorialDot()
        removeTutorialDot()
        dismissBalloon()
    }

    private fun determineProcessQuickActionMessageRes(): Int {
        return if (processesViewModel.isScheduleQuickActionAvailable()) {
            R.string.process_quick_actions_tutorial_schedule
        } else {
            R.string.process_quick_actions_tutorial
        }
    }

    private fun showQuickActionsTutorial() {
        val bottomNavProvider = activity as? MainNavigationHost
            ?: throw IllegalStateException("$activity must implement BottomNavigationProvider")
        // Any balloon the host activity already shows on the bottom navigation is removed before
        // this one is added.
        bottomNavProvider.removeBottomNavigationBalloon()
        val bottomNavigationItem =
            bottomNavProvider.bottomNavigation.findViewById<BottomNavigationItemView>(R.id.bottom_navigation)
        viewLifecycleOwner.lifecycleScope.g {
            delay(250)
            context?.let { c ->
                val tutorialDot = TutorialDotView(c, R.dimen.spacing_L, R.dimen.icon_size_xs,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                // The dot is appended as the last child, which is the slot removeTutorialDot
                // checks. Each call adds another dot.
                bottomNavigationItem.addView(tutorialDot)

                val tooltipMessage = getString(determineProcessQuickActionMessageRes())
                val tooltip = c.createBalloon(tooltipMessage, ArrowOrientation.BOTTOM,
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
        activity?.let { activity ->
            showProcessActions(
                context = activity,
                anchorView = findCoordinatorContainer(activity),
                messageId = R.string.template_favorite_template_title,
                isAddToFavoriteMode = favoriteAction == FavoriteAction.ADD_TO_FAVORITE,
                onYesListener = {
                    processesViewModel.undoFavoriteAction()
                    analyticsService.trackFavoriteJobFromSnackbar()
                },
                onActionListener = { processesViewModel.clearPendingFavorite() }
            )
        }
    }

    private fun confirmRemoveProcess(process: ReleaseValue) {
        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.remove_process)
                setMessage(R.string.process_delete_warning)
                // Removal happens only on the positive button. The negative button has no listener
                // and just closes the dialog.
                setPositiveButton(R.string.positive_dialog_button) { _, _ ->
                    processesViewModel.removeProcess(process)
                }
                setNegativeButton(R.string.negative_dialog_button, null)
                show()
            }
        }
    }

    private fun ReleaseValue.showProcessMenu(view: View) {
        context?.let {
            createProcessMenu(it, view, this).apply {
                // Menu visibility and enablement are recomputed for this release on every open.
                // Nothing is shown if the fragment has no context.
                updateMenuItems(this, this@showProcessMenu)
                show()
            }
        }
    }
}
