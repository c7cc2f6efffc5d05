/*
 * Shows the user's favorite jobs in a list and turns a view model's LiveData streams into list
 * updates, dialogs, snackbars, loading indicators and navigation. onViewCreated wires things in a
 * fixed order: the response displayer, then the observers, the empty state, the list and the click
 * handlers, and last a reload of the data. Taps on list items and buttons go to the view model,
 * which answers with events that this fragment renders. A start-job confirmation may pass through
 * a biometric prompt before confirmStartJob runs. A successful result from the reorder screen
 * triggers a fresh reload.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.FavoriteScreenType
import com.talsavio.analytics.favorite.trackJobFavoriteEvent
import com.talsavio.analytics.favorite.trackUnFavoriteJobEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.databinding.FragmentFavoriteJobsBinding
import com.talsavio.orchestrator.repository.CheckFavoriteJobData.CheckFavoriteJobError
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.isTopFragmentInManager
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showUndoSnackBar
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.TitleChangeListener
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.reorder.job.ReorderJobActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.realm.models.FavoriteJobModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteJobsFragment : Fragment() {

    private val binding by viewBinding(FragmentFavoriteJobsBinding::bind)
    private val viewModel: FavoriteJobsViewModel by viewModel()
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private val dialogs: BiometricAuthenticator by inject()
    private val loadingDialog = ProgressDialogHelper()

    /**
     * registerForActivityResult has to be called while the fragment is being created, so the
     * launcher is built as a field. Only RESULT_OK reloads the favorites; a cancelled reorder
     * leaves the list as it is.
     */
    private val reorderJobLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.reloadFavoriteJobs()
        }
    }

    private val analytics: AnalyticsGateway by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("FavoriteJobsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_favorite_jobs, container, false)

    /**
     * This callback fires when a transaction shows or hides the fragment, and onResume does not
     * run in that case. So the screen event is tracked here when the fragment becomes visible. The
     * hidden flag is also forwarded so the view model can react to visibility changes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.d("FavoriteJobsFragment", "hidden: $hidden")
        viewModel.onFavoriteUpdated(hidden)
        if (!hidden) {
            analytics.trackScreenEvent(AnalyticsScreenType.FAVORITE_JOBS)
        }
    }

    /**
     * This covers the lifecycle path, but the event is logged only when isTopFragmentInManager
     * returns true, so a resume behind another fragment is not counted.
     */
    override fun onResume() {
        super.onResume()
        if (isTopFragmentInManager()) {
            analytics.trackScreenEvent(AnalyticsScreenType.FAVORITE_JOBS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeLiveData must come after setupApiResponseDisplayer because the network-status
        // observer reads the lateinit displayer. The reload comes last so that every observer is
        // already attached when data arrives.
        setupApiResponseDisplayer()
        observeLiveData()
        setupEmptyStateText()
        setupRecyclerView()
        setupClickListeners()
        viewModel.reloadFavoriteJobs()
    }

    private fun setupEmptyStateText() {
        val titleTextView = binding.emptyState.emptyText
        titleTextView.text = getString(R.string.favorite_job_not_found_text)
        titleTextView.setDrawableIcon(R.drawable.ic_jobs, DrawablePosition.LEFT)
    }

    /**
     * Both local functions are passed as function references into the adapter. Row taps go through
     * onFavoriteClicked for analytics and position lookup, and the reorder header goes straight to
     * the view model.
     */
    private fun setupRecyclerView() = with(binding) {
        fun onClickReorder() = viewModel.emitHeaderAction()

        fun onClickItem(item: FavoriteJobDetailItem) {
            onFavoriteClicked(item)
        }

        val recyclerView = recyclerView
        configureRecyclerViewItems(recyclerView)

        val adapter = FavoriteJobsAdapter(
            onItemClick = ::onClickItem,
            onReorderClick = ::onClickReorder
        )
        adapter.visibleCount = 3

        recyclerView.adapter = adapter
        // Whenever the view tree updates, the list's content height and visible height are
        // reported, so the view model can compare them.
        recyclerView.addRecyclerViewTreeObserver {
            reportScrollState()
        }
    }

    private fun setupClickListeners() = with(binding) {
        // The empty-state container and the empty-state button trigger the same default action.
        emptyState.emptyStateContainer.setOnClickListener { viewModel.emitDefaultAction() }
        includeFavoriteJobsEmptyState.emptyStateButton.setOnClickListener { viewModel.emitDefaultAction() }
    }

    /**
     * The safe cast returns null when no adapter is set, which turns every adapter-dependent step
     * in this class into a no-op instead of a crash.
     */
    private fun findJobsAdapter(): FavoriteJobsAdapter? =
        binding.recyclerView.adapter as? FavoriteJobsAdapter

    private fun observeLiveData() = with(viewLifecycleOwner) {
        observeNetworkState(this)
        observeViewModel(this)
    }

    private fun observeNetworkState(owner: LifecycleOwner) {
        // A null status is ignored. Any non-null status is handed to the displayer, which renders
        // it over the empty-state container.
        viewModel.getNetworkStatus().observe(owner) {
            it?.let { status -> apiResponseDisplayer.handleCommand(status) }
        }
        viewModel.getConnectionState().observe(owner) {
            // Any non-null value, whatever its contents, shows the insufficient-permissions toast.
            if (it != null) {
                showCustomToast(getString(R.string.insufficient_permissions))
            }
        }
    }

    private fun observeViewModel(owner: LifecycleOwner) = with(viewModel) {
        getFavoriteJobs().observe(owner) {
            // The empty state is recomputed after setData so that it reads the adapter's new
            // contents.
            findJobsAdapter()?.setData(it)
            refreshEmptyState()
        }
        getJobActionEvents().observe(owner) { it?.let(::handleNavigation) }
        getErrorEvents().observe(owner, ::showJobErrorDialog)
        getNameMatches().observe(owner) { it?.let(::showFavoriteNameErrorDialog) }
        getTagMatches().observe(owner, ::showJobsErrorDialog)
        getViewJob().observe(owner) { showConfirmationDialog(it) }
        getPermissionRequest().observe(owner) { deviceActionCountType ->
            activity?.supportFragmentManager?.let { fragmentManager ->
                RateAppDialogFragment.newInstance(deviceActionCountType)
                    .show(fragmentManager, "RateAppDialogFragment")
            }
        }
        getScrollToTop().observe(owner) {
            (activity as? MainActivity)?.showBottomNavigation()
        }
        // The incremental batch goes to the adapter first, then clearChanges is called on the view
        // model. refreshEmptyState comes last so it sees the list after the update.
        getChanges().observe(owner) {
            findJobsAdapter()?.applyUpdates(it)
            viewModel.clearChanges()
            refreshEmptyState()
        }
        getJobsChanged().observe(owner) { shouldUpdateHeaderItem ->
            if (shouldUpdateHeaderItem) findJobsAdapter()?.refreshHeader()
        }
        getStartJobConfirmation().observe(owner, ::showStartJobDialog)
        getSavedJobsState().observe(owner, ::showLoading)
        getJobStartedEvents().observe(owner) { requestStartJob() }
        getLoading().observe(owner) {
            (activity as? MainActivity)?.showBottomNavigation()
        }
    }

    private fun showAuthenticationPrompt(confirmation: StartJobConfirmation) {
        activity?.let {
            dialogs.authenticate(it, DialogCallback(it, this, confirmation))
        }
    }

    /**
     * The positive button uses the biometric path only when both the view model and the injected
     * authenticator report availability. Otherwise the start is confirmed at once. The negative
     * button has a null listener, so it only dismisses the dialog.
     */
    private fun showStartJobDialog(confirmation: StartJobConfirmation) {
        activity?.let {
            AlertDialog.Builder(it).run {
                setTitle(R.string.start_job)
                setMessage(R.string.text_start_job_confirmation)
                setPositiveButton(getString(R.string.button_start)) { _, _ ->
                    if (viewModel.isBiometricAvailable() && dialogs.isAvailable) {
                        showAuthenticationPrompt(confirmation)
                    } else {
                        viewModel.confirmStartJob(confirmation)
                    }
                }
                setNegativeButton(getString(R.string.cancel_action), null)
                show()
            }
        }
    }

    /**
     * Each error type maps to a message, a button label and a listener, which are destructured
     * from a Triple. Most types use the default listener, which posts the job action for the
     * model. For example, AccessDeniedError gives job_access_denied_error with OK and the default
     * listener. ServerError offers Retry through viewMigratedJob. NoneError offers starting
     * multiple jobs through postJobActionWithFlag.
     */
    private fun showJobErrorDialog(error: Pair<CheckFavoriteJobError, FavoriteJobModel>) {
        val default: (DialogInterface, Int) -> Unit = { _, _ ->
            viewModel.postJobAction(error.second)
        }
        val (@StringRes messageRes, @StringRes buttonRes, listener) = when (error.first) {
            CheckFavoriteJobError.NotFoundError ->
                Triple(R.string.job_not_found_error, R.string.ok, default)
            CheckFavoriteJobError.AccessDeniedError ->
                Triple(R.string.job_access_denied_error, R.string.ok, default)
            is CheckFavoriteJobError.TimeoutError ->
                Triple(R.string.job_timeout_message, R.string.ok, default)
            is CheckFavoriteJobError.ServerError ->
                Triple(
                    R.string.local_devices_server_error_title,
                    R.string.retry,
                    { _: DialogInterface, _: Int -> viewModel.viewMigratedJob(error.second) }
                )
            is CheckFavoriteJobError.LicenseError, is CheckFavoriteJobError.ConflictError ->
                Triple(R.string.job_start_error, R.string.ok, default)
            is CheckFavoriteJobError.RobotsError ->
                Triple(R.string.favorite_job_robot_no_longer_exists, R.string.ok, default)
            is CheckFavoriteJobError.NoneError ->
                Triple(
                    R.string.favorite_start_multiple_job_message_prompt,
                    R.string.favorite_start_multiple_job_button,
                    { _: DialogInterface, _: Int -> viewModel.postJobActionWithFlag(error.second) }
                )
        }
        activity?.let {
            AlertDialog.Builder(it).run {
                setTitle(R.string.scheduler_start_error_title)
                setMessage(messageRes)
                setPositiveButton(buttonRes, listener)
                setNegativeButton(R.string.cancel, null)
                show()
            }
        }
    }

    /**
     * The method returns early when the fragment is detached, so no progress dialog is shown or
     * dismissed then. STARTING_JOB shows the same progress dialog but with the starting-job
     * message.
     */
    private fun showLoading(type: JobLoadState) {
        val currentActivity = activity ?: return
        when (type) {
            JobLoadState.NONE -> loadingDialog.dismissProgress()
            JobLoadState.LOADING -> loadingDialog.showProgress(currentActivity)
            JobLoadState.STARTING_JOB -> loadingDialog.showProgress(
                currentActivity,
                R.string.starting_job_message
            )
        }
    }

    /**
     * The first callback restores the pending job through restorePendingJob. The second one hands
     * the removed item to onFavoriteJobRemoved. The snackbar is attached to a coordinator found in
     * the host activity.
     */
    private fun showConfirmationDialog(item: FavoriteJobDetailItem.FavoriteJobItem) {
        activity?.let {
            showUndoSnackBar(it.findChildCoordinator(), R.string.favorite_removed,
                { viewModel.restorePendingJob() }, { viewModel.onFavoriteJobRemoved(item) }, 0)
        }
    }

    private fun showFavoriteNameErrorDialog(error: Pair<String, FavoriteJobModel>) {
        activity?.let {
            val message = getString(R.string.job_start_error, error.first)
            AlertDialog.Builder(it).run {
                setTitle(R.string.scheduler_start_error_title)
                setMessage(message)
                setPositiveButton(R.string.retry) { _, _ ->
                    viewModel.viewMigratedJob(error.second)
                }
                setNegativeButton(R.string.cancel, null)
                show()
            }
        }
    }

    private fun refreshEmptyState() {
        // Comparing with true counts a missing adapter (null) as empty, so the empty layout is
        // shown rather than a blank list.
        val isEmpty = findJobsAdapter()?.hasJobItems() != true
        if (isEmpty) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * The robot names are joined with joinToString's default ", " separator. For example, ["R1",
     * "R2"] becomes "R1, R2", which is formatted into job_start_error. Retry goes through
     * viewMigratedJob with the same model.
     */
    private fun showJobsErrorDialog(error: Pair<List<String>, FavoriteJobModel>) {
        activity?.let {
            @StringRes val messageRes = R.string.job_start_error
            val robots = error.first.joinToString()
            val message = getString(messageRes, robots)
            AlertDialog.Builder(it).run {
                setTitle(R.string.scheduler_start_error_title)
                setMessage(message)
                setPositiveButton(R.string.retry) { _, _ ->
                    viewModel.viewMigratedJob(error.second)
                }
                setNegativeButton(R.string.cancel, null)
                show()
            }
        }
    }

    private fun launchReorderJob() {
        activity?.let {
            reorderJobLauncher.launch(ReorderJobActivity.createIntent(it))
        }
    }

    private fun hideEmptyState() {
        binding.recyclerView.show()
        binding.includeFavoriteJobsEmptyState.emptyStateLayout.hide()
    }

    private fun showEmptyState() {
        binding.recyclerView.gone()
        binding.includeFavoriteJobsEmptyState.emptyStateLayout.show()
    }

    /**
     * The displayer is tied to the view lifecycle and draws over the empty-state container using
     * the view model's retry action. If the activity is null here, the lateinit field stays
     * unassigned.
     */
    private fun setupApiResponseDisplayer() {
        activity?.let {
            val layout = binding.emptyState.emptyStateContainer
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(layout, it, viewLifecycleOwner.lifecycle, viewModel.getRetryAction())
        }
    }

    /**
     * The click is tracked first. The item's position is looked up in the adapter so the view
     * model receives both. Without an adapter, the click is tracked but not forwarded.
     */
    private fun onFavoriteClicked(item: FavoriteJobDetailItem) {
        trackClick(item)
        findJobsAdapter()?.let {
            val itemPosition = it.indexOfFavoriteJobItem(item)
            viewModel.onFavoriteJobClick(item, itemPosition)
        }
    }

    /**
     * The method returns early when detached. JobsState launches the multi-job start with its
     * position in the title. CountState launches a single job start. LoadingState requires the
     * host to implement TitleChangeListener and otherwise throws IllegalStateException through
     * error(). ErrorState opens the reorder screen. All other states are ignored.
     */
    private fun handleNavigation(item: QuickActionState) {
        val currentActivity = activity ?: return
        when (item) {
            is QuickActionState.JobsState ->
                StartJobActivity.launchFavoriteJobsValue(
                    this,
                    StartJobOriginScreen.FAVORITE_JOB,
                    item.jobsValue,
                    getString(R.string.favorite_start_multiple_jobs_title, item.position)
                )
            is QuickActionState.CountState ->
                StartJobActivity
                    .launchFavoriteJob(
                        this,
                        StartJobOriginScreen.FAVORITE_JOB,
                        item.count,
                        item.toggled
                    )
            is QuickActionState.LoadingState ->
                (currentActivity as? TitleChangeListener ?: error("$activity must implement TitleChangeListener"))
                    .onTitleChanged("JobsFragment")
            is QuickActionState.ErrorState -> launchReorderJob()
            else -> Unit
        }
    }

    /**
     * An event is logged only when the click type and the item subtype agree. A CALL_TO_ACTION on
     * a RecommendedFavoriteJobItem logs a favorite event, and a FAVORITE click on a
     * FavoriteJobItem logs an unfavorite event. Any other pairing logs nothing.
     */
    private fun trackClick(item: FavoriteJobDetailItem) {
        when (item.clickType) {
            FavoriteJobDetailItem.ClickType.CALL_TO_ACTION
            -> if (item is FavoriteJobDetailItem.RecommendedFavoriteJobItem) analytics.trackJobFavoriteEvent(true)
            FavoriteJobDetailItem.ClickType.FAVORITE
            -> if (item is FavoriteJobDetailItem.FavoriteJobItem) analytics.trackUnFavoriteJobEvent(FavoriteScreenType.FAVORITE_JOBS)
            else -> Unit
        }
    }

    override fun onDestroyView() {
        // The progress dialog is dismissed before the view is torn down, so it does not stay on
        // screen for a view that no longer exists.
        loadingDialog.dismissProgress()
        super.onDestroyView()
    }

    private fun reportScrollState() {
        val recyclerView = binding.recyclerView
        // The view model receives the total scrollable content height and the visible height of
        // the list.
        viewModel.onScrolled(
            recyclerView.computeVerticalScrollRange(),
            recyclerView.height
        )
    }

    /**
     * The class holds the activity, the fragment and the confirmation captured when the prompt
     * opens. A successful authentication confirms that exact start request.
     */
    private inner class DialogCallback(
        private val activity: FragmentActivity,
        private val fragment: FavoriteJobsFragment,
        private val confirmation: StartJobConfirmation
    ) : BiometricAuthenticator.AuthCallback {

        override fun onSuccess() {
            fragment.viewModel.confirmStartJob(confirmation)
        }

        /**
         * A failed attempt does nothing, so the job stays unstarted.
         */
        override fun onFailed() = Unit

        /**
         * The error code and the platform's default message are passed to the activity to display.
         */
        override fun onError(errorCode: Int, defaultErrorMessage: CharSequence) {
            activity.showBiometricError(errorCode, defaultErrorMessage)
        }
    }

    companion object {
        /**
         * The spacing dimension is truncated to whole pixels by toInt, so 4.5px becomes 4.
         * LinearLayoutManager gives a vertical list by default.
         */
        private fun FragmentFavoriteJobsBinding.configureRecyclerViewItems(recyclerView: RecyclerView) {

            val topMargin = recyclerView.resources.getDimension(R.dimen.gap_tiny).toInt()
            recyclerView.addItemDecoration(ListSpacingItemDecoration(topMargin))
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }
}
