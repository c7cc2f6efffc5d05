/*
 * Shows favorite and suggested processes in a RecyclerView and turns the view model's LiveData
 * emissions into adapter updates, dialogs, snackbars and screen launches. onViewCreated wires
 * everything in a fixed order: the displayers first, then the observers, header text, the list
 * with its adapter, the click listeners, and last a favorites refresh. Clicks from the adapter and
 * the buttons go to the view model, which answers through LiveData observed against the view
 * lifecycle. Two activity-result launchers pass RESULT_OK back to the view model. The tutorial
 * dialog is kept in a field so onDestroyView can dismiss it.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.FavoriteScreenType
import com.talsavio.analytics.favorite.trackFavoriteProcessUndoEvent
import com.talsavio.analytics.favorite.trackProcessFavoriteEvent
import com.talsavio.analytics.favorite.trackProcessUnFavoriteEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem
import com.talsavio.orchestrator.databinding.FragmentFavoriteProcessesBinding
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.showProcessNotAvailableToast
import com.talsavio.orchestrator.misc.extensions.showUndoSnackBar
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.isTopMostParentFragmentVisible
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.extensions.showJobCreatedSnackBar
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.logHiddenChanged
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.TitleChangeListener
import com.talsavio.orchestrator.presentation.ui.main.favorite.FavoriteProcessAdapter
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.tutorial.QuickTabProcessesTutorialDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialListener
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialResult
import com.talsavio.orchestrator.presentation.ui.main.reorder.process.ReorderProcessActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteProcessesFragment : Fragment() {
    private val binding by viewBinding(FragmentFavoriteProcessesBinding::bind)
    private val viewModel: FavoriteProcessesFragmentViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Displays API failure dialogs.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    /**
     * Created in initDisplayers. Its clearObserver, removeObserver and addRetryObserver are
     * attached to three LiveData sources in observeViewModel, so it must be set before that method
     * runs.
     */
    private lateinit var pagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<FavoriteProcessRepository.ResultKind>
    /**
     * Read from the RecyclerView on each access, so it is null until setupRecyclerView assigns the
     * adapter. Every caller uses a safe call for that reason.
     */
    private val processAdapter: FavoriteProcessAdapter?
        get() = binding.recyclerView.adapter as? FavoriteProcessAdapter

    /**
     * Tutorial dialog fragment, kept so it can be dismissed when the view is destroyed.
     */
    private var tutorialDialog: DialogFragment? = null
    /**
     * Created as a property initializer because registerForActivityResult must be called before
     * the fragment is started. Only RESULT_OK from the start-job screen reaches the view model; a
     * cancelled result is ignored.
     */
    private val navigationLauncher = registerForActivityResult(
        StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onEmptyStateAction()
        }
    }
    /**
     * Receives the result of the reorder screen. A cancel or back press returns RESULT_CANCELED
     * and leaves the view model untouched.
     */
    private val reorderLauncher = registerForActivityResult(
        StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onRetry()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel, which reads pagingApiErrorRetryDisplayer's observers
        // and would fail on an unset lateinit property.
        initDisplayers()
        observeViewModel()
        bindEmptyStateText()
        // The adapter is set after the observers are registered. This still works because LiveData
        // delivers values only once the view lifecycle is started, which comes after
        // onViewCreated.
        setupRecyclerView()
        setupClickListeners()
        // Called last, once every observer and the adapter are in place.
        viewModel.refreshFavorites()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(
            "FavoriteProcessesFragment",
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_favorite_processes, container, false)

    override fun onResume() {
        super.onResume()
        // Screen tracking and the tutorial request happen only when the topmost parent fragment is
        // visible, so a fragment resumed behind another one reports nothing.
        if (isTopMostParentFragmentVisible()) {
            viewModel.onTutorialRequested()
            analytics.trackScreenEvent(AnalyticsScreenType.FAVORITE_PROCESSES)
        }
    }

    /**
     * Show and hide transactions do not call onResume again, so the screen event is tracked here
     * when the fragment becomes shown. The view model receives the hidden flag in both directions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logHiddenChanged("FavoriteProcessesFragment", hidden)
        viewModel.onVisibilityChanged(hidden)
        if (!hidden) {
            analytics.trackScreenEvent(AnalyticsScreenType.FAVORITE_PROCESSES)
        }
    }

    private fun initDisplayers() {
        // The property is copied to a local value so that the null check smart-casts it.
        val activity = activity
        if (activity != null) {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activity)
            pagingApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                binding.recyclerView,
                activity,
                viewLifecycleOwner.lifecycle,
            )
        }
    }

    /**
     * with(viewModel) makes each getter below resolve to the view model.
     */
    private fun observeViewModel() = with(viewModel) {
        getFavoriteItems().observe(viewLifecycleOwner) { items ->
            processAdapter?.setData(items)
            updateEmptyState()
        }
        getNavigationEvents().observe(viewLifecycleOwner, ::handleNavigation)
        // Each result source gets its own displayer observer: clear, remove and add-retry.
        getFavoriteResponses().observe(viewLifecycleOwner, pagingApiErrorRetryDisplayer.clearObserver)
        getSuggestedResults().observe(viewLifecycleOwner, pagingApiErrorRetryDisplayer.removeObserver)
        getFavoriteResults().observe(viewLifecycleOwner, pagingApiErrorRetryDisplayer.addRetryObserver)
        // Suggested results also go to handleApiFailure, which can show a failure dialog and
        // switch to the empty state.
        getSuggestedResults().observe(viewLifecycleOwner) { handleApiFailure(it) }
        getProcessName().observe(viewLifecycleOwner) { name ->
            showProcessNotAvailableToast(name)
        }
        // The emitted value is ignored; any emission refreshes the header.
        getEmptyState().observe(viewLifecycleOwner) { _ ->
            processAdapter?.refreshHeader()
        }
        getItemUpdates().observe(viewLifecycleOwner) { item -> processAdapter?.replaceFavorite(item) }
        // If there is no host activity, no rating dialog is shown.
        getJobAction().observe(viewLifecycleOwner) { actionType ->
            activity?.supportFragmentManager?.let { manager ->
                RateAppDialogFragment.newInstance(actionType)
                    .show(manager, "RateAppDialogFragment")
            }
        }
        getTutorialShown().observe(viewLifecycleOwner) {
            showConfirmationDialog()
        }
        // A null id means nothing is selected and no snackbar is shown.
        getSelectedProcessId().observe(viewLifecycleOwner) { processId ->
            if (processId == null) return@observe
            // The first callback tracks an undo and re-favorites the current process. The second
            // passes the processId captured here to onProcessDeleted.
            showUndoSnackBar(
                binding.root,
                R.string.process_undo_deleted,
                {
                    analytics.trackFavoriteProcessUndoEvent()
                    viewModel.onFavoriteCurrentProcess()
                },
                {
                    viewModel.onProcessDeleted(processId)
                },
                processId,
            )
        }
        // Restoring an item can make an empty list non-empty, so visibility is recomputed
        // afterwards.
        getPendingAdds().observe(viewLifecycleOwner) { pendingItem ->
            processAdapter?.restoreRemovedProcess(pendingItem)
            updateEmptyState()
        }
        getRefreshRequested().observe(viewLifecycleOwner) { shouldUpdateHeaderItem ->
            if (shouldUpdateHeaderItem) {
                processAdapter?.refreshHeader()
            }
        }
        getTutorialRequested().observe(viewLifecycleOwner) {
            showTutorialDialog()
        }
        // The bottom navigation is shown only when the host is a MainActivity; other hosts are
        // ignored.
        getScrollToTop().observe(viewLifecycleOwner) {
            val activity = activity as? MainActivity
            activity?.showBottomNavigation()
        }
        // The events are applied to the adapter as changes rather than as a full list and are then
        // cleared in the view model. Visibility is recomputed because an event may add the first
        // item or remove the last one.
        getProcessEvents().observe(viewLifecycleOwner) { events ->
            processAdapter?.applyEvents(events)
            clearProcessEvents()
            updateEmptyState()
        }
    }

    /**
     * Used when the adapter has no favorites and also after a suggested-type API failure.
     */
    private fun showEmptyState() {
        binding.recyclerView.gone()
        binding.includeFavoriteProcessesEmptyState.emptyStateLayout.show()
    }

    private fun showContent() {
        binding.recyclerView.show()
        binding.includeFavoriteProcessesEmptyState.emptyStateLayout.hide()
    }

    private fun bindEmptyStateText() {
        binding.headerView.textView.run {
            text = getString(R.string.process_description)
            setDrawableIcon(
                R.drawable.ic_pin,
                DrawablePosition.LEFT,
            )
        }
    }

    /**
     * The adapter's three callbacks, in order, are favorite toggle, item click and add-process
     * click.
     */
    private fun setupRecyclerView() = binding.recyclerView.run {
        addItemDecoration(
            ListSpacingItemDecoration(spacing = resources.getDimension(R.dimen.spacing_normal).toInt()),
        )
        layoutManager = LinearLayoutManager(context)
        adapter = FavoriteProcessAdapter(
            ::handleFavoriteToggle,
            ::handleItemClick,
            viewModel::onAddProcessClick,
        ).apply {
            visibleCount = 3
        }
        // The scroll range is recomputed from the view-tree callback, where the measured content
        // height is known.
        addRecyclerViewTreeObserver { updateScrollRange() }
    }

    /**
     * Sends the total content height and the visible height. For example, a range of 1800 px with
     * a height of 1200 px means 600 px of content lies outside the viewport.
     */
    private fun updateScrollRange() = binding.recyclerView.run {
        viewModel.onScrolled(computeVerticalScrollRange(), height)
    }

    private fun setupClickListeners() {
        // The header button and the empty-state button both call onCreateJobClick, so a job can be
        // started whichever view is visible.
        binding.headerView.button.setText(R.string.start_job)
        binding.headerView.button.setOnClickListener {
            viewModel.onCreateJobClick()
        }
        binding.includeFavoriteProcessesEmptyState.button.setOnClickListener {
            viewModel.onCreateJobClick()
        }
    }

    /**
     * Shows a snackbar in the coordinator container whose action notifies the view model.
     */
    private fun showConfirmationDialog() {
        // With no host activity, no snackbar is shown. Dismissing the snackbar calls
        // onStartJobClick.
        activity?.let {
            it.showJobCreatedSnackBar(
                it.findChildCoordinator(),
                R.string.job_created_message,
                onDismissed = viewModel::onStartJobClick,
            )
        }
    }

    /**
     * Shows the list or the empty state depending on whether the adapter has items.
     */
    private fun updateEmptyState() {
        // A null adapter compares unequal to true, so the empty state is shown.
        if (processAdapter?.hasFavorites() == true) {
            showContent()
        } else {
            showEmptyState()
        }
    }

    /**
     * Shows the tutorial dialog for Quick Tab processes.
     */
    private fun showTutorialDialog() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            tutorialDialog = QuickTabProcessesTutorialDialogFragment.create(
                object : TutorialListener {
                    override fun onCompleted(dialogResult: TutorialResult) {
                        viewModel.onTutorialDismissed()
                    }

                    override fun onCancelled() {
                        tutorialDialog = null
                    }
                },
            )
            // A non-cancelable dialog cannot be closed by back press or an outside tap, so it ends
            // through the listener.
            tutorialDialog?.isCancelable = false
            tutorialDialog?.show(
                fragmentManager,
                "QuickTabProcessesTutorialDialogFragment",
            )
        }
    }

    /**
     * Launches the Reorder Screen
     */
    private fun openReorderScreen() {
        // Launched through reorderLauncher so that an OK result can trigger onRetry.
        activity?.let {
            reorderLauncher.launch(
                ReorderProcessActivity.createIntent(
                    context = it,
                ),
            )
        }
    }

    /**
     * Displays error to the user.
     */
    private fun handleApiFailure(failure: ApiFailureWithValue<FavoriteProcessRepository.ResultKind>) {
        when (failure.apiFailureResponse.failureType) {
            // Access-denied failures show their own dialog and skip both the generic failure
            // dialog and the empty-state switch.
            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> showAccessDeniedDialogIfFragmentVisible()
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(failure.apiFailureResponse)
                // Only failures of the suggested result kind replace the list with the empty
                // state.
                if (failure.value == FavoriteProcessRepository.ResultKind.SUGGESTED_TYPE) {
                    showEmptyState()
                }
            }
        }
    }

    /**
     * Toggles the favorite state of the specified process item.
     */
    private fun handleFavoriteToggle(item: FavoriteProcessItem) {
        // The event is chosen from the state before the toggle, so an item that is currently a
        // favorite records an unfavorite.
        if (item.isFavorite) {
            analytics.trackProcessUnFavoriteEvent()
        } else {
            analytics.trackProcessFavoriteEvent(
                isSuggested = false,
                analyticsFavoriteScreenType = FavoriteScreenType.FAVORITE_PROCESSES,
            )
        }
        processAdapter?.run {
            // The item's adapter position goes to the view model with the item. Without an adapter
            // nothing is sent.
            val pos = indexOfFavorite(item)
            viewModel.onSuggestedItemSelected(item, pos)
        }
    }

    private fun handleItemClick(item: FavoriteProcessItem) {
        // Clicking a suggested item is tracked as a favorite with isSuggested set to true; other
        // types send no event here.
        if (item.type == FavoriteProcessItem.FavoriteProcessType.SUGGESTED) {
            analytics.trackProcessFavoriteEvent(
                isSuggested = true,
                analyticsFavoriteScreenType = FavoriteScreenType.FAVORITE_PROCESSES,
            )
        }
        processAdapter?.run {
            val pos = indexOfFavorite(item)
            viewModel.onFavoriteItemClick(item, pos)
        }
    }

    private fun handleNavigation(navigationCommand: QuickActionState) {
        // Navigation commands that arrive without a host activity are dropped.
        activity?.let { context ->
            when (navigationCommand) {
                is QuickActionState.ReleaseState -> {
                    val jobRequest = StartJobActivity.createReleaseIntent(
                        context = context,
                        screenType = StartJobOriginScreen.FAVORITE_PROCESSES,
                        releaseValue = navigationCommand.releaseValue,
                    )
                    navigationLauncher.launch(jobRequest)
                }
                is QuickActionState.EmptyState -> {
                    // The host must implement TitleChangeListener; otherwise this throws instead
                    // of silently skipping the title change.
                    if (context !is TitleChangeListener) {
                        throw IllegalStateException("$activity must implement TitleChangeListener")
                    }
                    context.onTitleChanged(
                        "ProcessesFragment",
                    )
                }
                is QuickActionState.ErrorState -> {
                    openReorderScreen()
                }
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before super.onDestroyView so the dialog does not outlive the view. The next
        // tutorial request creates a new one.
        tutorialDialog?.dismiss()
        tutorialDialog = null
        super.onDestroyView()
    }
}
