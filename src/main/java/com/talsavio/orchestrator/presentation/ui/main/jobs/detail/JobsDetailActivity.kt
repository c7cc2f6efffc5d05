/*
 * Shows one job's details as a list with toolbar actions and a favorite banner, and routes every
 * user action back into JobDetailScreenViewModel. onCreate builds the displayers, registers the
 * LiveData observers, creates the adapter and banner listener, and only then calls
 * initializeJob(), so no emission is missed. The view model drives the screen through LiveData:
 * list items, menu enablement, banner mode, dialogs, toasts and launches of related screens. List
 * clicks, menu items, banner callbacks and the naming dialog call view-model methods. Results from
 * the start-job and triggers screens come back through two activity-result launchers.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.FavoriteScreenType
import com.talsavio.analytics.favorite.trackJobFavoriteUndoEvent
import com.talsavio.analytics.favorite.trackUnFavoriteJobEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.UpdateJobEvent
import com.talsavio.analytics.job.UpdateJobScreen
import com.talsavio.analytics.job.UpdateJobStrategy
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.share.ShareEvent
import com.talsavio.analytics.share.ShareType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.CoordinatorListBinding2
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.repository.TriggerCountViewModel.TriggerMetric
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.createSlideCompatOptions
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialog
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showUndoSnackBar
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.jobs.StopAction
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgumentList
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgumentsActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailKey
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotActivity
import com.talsavio.orchestrator.presentation.ui.main.logs.LogsActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.main.trigger.TriggersActivity
import com.talsavio.orchestrator.presentation.ui.views.FavoriteJobBannerView
import com.talsavio.realm.models.FavoriteJobModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobsDetailActivity : AppCompatActivity(), FavoriteJobBannerView.Listener, CustomNameDialogFragment.CustomNameListener {

    /**
     * Inflated on first access, which happens in onCreate on the main thread, so the
     * unsynchronized lazy mode is enough.
     */
    private val binding: CoordinatorListBinding2 by lazy(LazyThreadSafetyMode.NONE) {
        CoordinatorListBinding2.inflate(layoutInflater)
    }

    /**
     * Holds the naming dialog currently shown, so a new request can dismiss it first and
     * onDismissed can detach this activity as its listener.
     */
    private var favoriteJobDialog: CustomNameDialogFragment? = null

    private val viewModel: JobDetailScreenViewModel by viewModel()

    /**
     * Registered as a property initializer, so registration happens before the activity starts.
     * Only RESULT_OK from the start-job screen reaches onStartClicked; a cancelled start changes
     * nothing.
     */
    private val startJobLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.onStartClicked()
        }
    }

    /**
     * A RESULT_OK from the triggers screen reloads the trigger count, so the count shown matches
     * any triggers changed there; other results are ignored.
     */
    private val triggersLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.reloadTriggerCount()
        }
    }

    /**
     * Assigned in setupRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jobDetailAdapter: DetailAdapter<JobDetailKey>

    /**
     * This and the two displayers below are assigned in setupDisplayers, which must run before
     * observeApiState references them.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    private lateinit var triggerApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<TriggerMetric>

    /**
     * Shared by the isUpdating observer and onDestroy, so the progress dialog is dismissed even if
     * the activity ends while loading.
     */
    private val loadingHelper = ProgressDialogHelper()

    private val analytics: AnalyticsGateway by inject()

    companion object {
        fun start(context: Context) {
            // The intent carries no extras; the bundle from createSlideBundle is passed only as
            // start options.
            val intent = Intent(context, JobsDetailActivity::class.java)
            context.startActivity(intent, createSlideBundle(context))
        }
    }

    /**
     * Lifecycle-bound LiveData observers deliver nothing until the activity is started, so the
     * adapter created after observeViewModel is ready before setDetailItems first runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupDisplayers()
        observeApiState()
        observeViewModel()
        setupRecyclerView()
        setupFavoriteBannerListener()
        viewModel.initializeJob()
    }

    private fun observeViewModel() {
        // True shows the progress dialog and false dismisses it, so each load must end with a
        // false emission or the dialog stays up.
        viewModel.isUpdating.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                loadingHelper.dismissProgress()
            }
        }

        viewModel.detailItems.observe(this) { items ->
            setDetailItems(items)
        }

        viewModel.copyKey.observe(this) { jobKey ->
            LogsActivity.startForJob(this, jobKey)
        }

        viewModel.copyId.observe(this) { jobId ->
            JobDetailScreenshotActivity.Launcher.start(this, jobId)
        }

        viewModel.robotSelected.observe(this) { robot ->
            RobotDetailsActivity.start(this, robot)
        }

        // Records the restart analytics event before launching the start-job screen, whose OK
        // result returns through startJobLauncher.
        viewModel.jobSelected.observe(this) { jobsValue ->
            analytics.track(UpdateJobEvent(UpdateJobScreen.DETAIL, UpdateJobStrategy.RESTART_JOB))
            startJob(jobsValue)
        }

        viewModel.jobActionMessage.observe(this) { resId ->
            showCustomToast(getString(resId))
        }

        // Only a true value shows the dialog; false emissions are ignored.
        viewModel.permissionDenied.observe(this) { shouldShow ->
            if (shouldShow) {
                showAccessDeniedDialog()
            }
        }

        // A false value closes the screen, because the user cannot view jobs.
        viewModel.jobsViewPermission.observe(this) { event ->
            if (!event) {
                finish()
            }
        }

        viewModel.shareIntent.observe(this) { shareIntent ->
            analytics.track(ShareEvent(ShareType.JOB_DETAIL))
            val chooser = Intent.createChooser(shareIntent, getString(R.string.share_via))
            startActivity(chooser)
        }

        // updateRestartMenuItem also sets the banner visibility, as the schedulingEnabled observer
        // does, so whichever of the two emits last decides whether the banner shows.
        viewModel.startJobEnabled.observe(this) { hasPermission ->
            updateRestartMenuItem(hasPermission)
        }

        // Gates the stop, kill and terminate items, which also need their own view-model checks in
        // updateToolbarMenuState.
        viewModel.subFoldersVisible.observe(this) { hasPermission ->
            updateToolbarMenuState(hasPermission)
        }

        viewModel.finish.observe(this) {
            finish()
        }

        viewModel.shareJobId.observe(this) { jobId ->
            openTriggers(jobId)
        }

        viewModel.customNameSeed.observe(this) { processName ->
            showFavoriteJobDialog(processName)
        }

        viewModel.isFavorite.observe(this) { isEnabled ->
            updateFavoriteMenuItem(isEnabled)
        }

        viewModel.schedulingEnabled.observe(this) { show ->
            setFavoriteBannerVisible(show)
        }

        viewModel.favoriteBannerState.observe(this) { state ->
            bindFavoriteBanner(state)
        }

        // Despite the handler's name, this shows an undo snackbar for a removed favorite.
        viewModel.favoriteJob.observe(this) { favoriteJob ->
            showNumberPickerDialog(favoriteJob)
        }

        viewModel.deviceAction.observe(this) { rateTriggerType ->
            RateAppDialogFragment.newInstance(rateTriggerType).show(supportFragmentManager, "RateAppDialogFragment")
        }

        viewModel.showCustomNameDialog.observe(this) {
            showErrorDialog(getString(R.string.favorite_job_robot_no_longer_exists))
        }

        viewModel.duplicateFavoriteName.observe(this) { jobName ->
            showErrorDialog(getString(R.string.favorite_job_exists, jobName))
        }
    }

    private fun setupRecyclerView() {
        // Conditions are checked top to bottom. Logs, screenshots and robot keys win first, then
        // any SubtextButtonWithArgumentList item, whatever its key, opens arguments before the
        // VIEW_TRIGGER check is reached.
        jobDetailAdapter = DetailAdapter(object : DetailAdapter.ItemClickListener<JobDetailKey> {
            override fun onItemClick(item: DetailItem<JobDetailKey>) {
                when {
                    item.infoType == JobDetailKey.VIEW_LOGS -> viewModel.copyKey()
                    item.infoType == JobDetailKey.VIEW_SCREENSHOTS -> viewModel.copyId()
                    item.infoType == JobDetailKey.ROBOT -> viewModel.onRobotClicked()
                    item is DetailItem.SubtextButtonWithArgumentList -> openJobArguments(item.argumentList, item.title)
                    item.infoType == JobDetailKey.VIEW_TRIGGER -> viewModel.shareJobId()
                    else -> {}
                }
            }
        })

        binding.list.apply {
            adapter = jobDetailAdapter
            layoutManager = LinearLayoutManager(this@JobsDetailActivity)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.title_activity_jobs_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.uning_error_title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Dismissing any earlier dialog first keeps at most one naming dialog open; the activity is
     * passed as the listener, so saves come back through onNameSaved.
     */
    private fun showFavoriteJobDialog(name: String?) {
        favoriteJobDialog?.dismiss()
        favoriteJobDialog = CustomNameDialogFragment.newInstance(name, this).also {
            it.show(supportFragmentManager, "KEY_FRAGMENT_NAME_FAVORITE_JOB_DIALOG")
        }
    }

    private fun showLoading() {
        loadingHelper.showProgress(this)
    }

    private fun setFavoriteBannerVisible(visible: Boolean) {
        if (visible) {
            binding.favoriteJobBannerView.show()
        } else {
            binding.favoriteJobBannerView.hide()
        }
    }

    /**
     * Only the positive button removes the favorite; cancel just closes the dialog.
     */
    private fun showRemoveFavoriteConfirmation() {
        AlertDialog.Builder(this)
            .setTitle(R.string.remove_from_favorites)
            .setMessage(R.string.confirmation_remove_favorite_job)
            .setPositiveButton(R.string.remove) { _, _ ->
                removeFavoriteJob()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Used for the terminate menu item; confirming calls onResumeJobConfirmed.
     */
    private fun showStopJobConfirmation() {
        AlertDialog.Builder(this)
            .setTitle(R.string.stop_job_title)
            .setMessage(R.string.stop_job_message)
            .setPositiveButton(R.string.stop_job_confirm) { _, _ ->
                viewModel.onResumeJobConfirmed()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showStopJobNoPermission() {
        showCustomToast(getString(R.string.stop_job_no_permission))
    }

    /**
     * The when must cover every StopAction for the three vals to be definitely assigned, so a new
     * StopAction value needs its own branch here.
     */
    private fun showJobActionDialog(action: StopAction) {
        val title: String
        val message: String
        val confirmLabel: String

        when (action) {
            StopAction.KILL_JOB -> {
                title = getString(R.string.kill_job)
                message = getString(R.string.kill_job_confirmation_message)
                confirmLabel = getString(R.string.kill_job_confirmation_text)
            }
            StopAction.STOP_JOB -> {
                title = getString(R.string.stop_job)
                message = getString(R.string.stop_job_confirmation_message)
                confirmLabel = getString(R.string.stop_job_confirmation_text)
            }
        }

        // Confirming passes the same action back, so the view model knows whether to stop or kill.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmLabel) { _, _ ->
                viewModel.onStopOrKillJobConfirmed(action)
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .show()
    }

    /**
     * openJobKey falls back to 0 when the favorite has no process. Tapping undo tracks the event
     * and restores the favorite; if the snackbar expires, onUndoExpired receives the removed
     * model.
     */
    private fun showNumberPickerDialog(favoriteJob: FavoriteJobModel) {
        val openJobKey = favoriteJob.process?.processId ?: 0
        showUndoSnackBar(
            R.string.favorites_toast_favorite_removed,
            { analytics.trackJobFavoriteUndoEvent(); viewModel.undoFavoriteRemoval() },
            { viewModel.onUndoExpired(favoriteJob) },
            openJobKey
        )
    }

    private fun openJobArguments(
        argumentList: List<JobDetailArgument>?,
        title: String?,
    ) {
        // A null or empty list opens nothing. The !! relies on this check, because the extension
        // does not smart-cast the list.
        if (argumentList.isNotNullOrEmpty()) {
            val arguments = JobDetailArgumentList(argumentList!!)
            JobDetailArgumentsActivity.start(this, arguments, title)
        }
    }

    /**
     * Launched through triggersLauncher, so a RESULT_OK on return refreshes the trigger count.
     */
    private fun openTriggers(jobId: String) {
        triggersLauncher.launch(
            TriggersActivity.newIntent(this, jobId),
            createSlideCompatOptions(this)
        )
    }

    /**
     * The mode is always applied, but the custom name is set only in EDIT_FAVORITE_JOB mode, so
     * other modes leave the banner's earlier name text untouched.
     */
    private fun bindFavoriteBanner(state: JobCustomNameState) {
        val banner = binding.favoriteJobBannerView
        banner.setMode(state.mode)
        if (state.mode == FavoriteJobBannerView.Mode.EDIT_FAVORITE_JOB) {
            banner.setFavoriteJobName(state.customName)
        }
    }

    private fun updateFavoriteMenuItem(isEnabled: Boolean) {
        // Returns without change when the menu has not been inflated yet; refreshJobState in
        // onCreateOptionsMenu replays the state afterwards.
        val item = binding.toolbar.menu?.findItem(R.id.menu_item_remove_favorite_job) ?: return
        val removeText = SpannableString(getString(R.string.remove_from_favorites))
        // The title is reset on every call, but it gets the red span only when the item is
        // visible.
        if (isEnabled) {
            item.isVisible = true
            removeText.setRedSpannedText()
        } else {
            item.isVisible = false
        }
        item.title = removeText
    }

    private fun updateToolbarMenuState(enabled: Boolean) {
        val menu: Menu = binding.toolbar.menu ?: return
        // Each item needs the permission flag and the view model's current job-state check. For
        // example, enabled true with isStopJobAllowed false leaves stop and kill disabled.
        menu.findItem(R.id.menu_stop_job)?.isEnabled = enabled && viewModel.isStopJobAllowed()
        menu.findItem(R.id.kill_job)?.isEnabled = enabled && viewModel.isStopJobAllowed()
        menu.findItem(R.id.terminate_job)?.isEnabled = enabled && viewModel.isSuspendedNonAgentJob()
    }

    private fun removeFavoriteJob() {
        // The favorite is removed before the unfavorite analytics event is recorded.
        viewModel.removeFavorite()
        analytics.trackUnFavoriteJobEvent(FavoriteScreenType.JOB_DETAIL)
    }

    private fun updateRestartMenuItem(enabled: Boolean) {
        setFavoriteBannerVisible(enabled)
        binding.toolbar.menu?.apply {
            // Restart is enabled only when the user may start jobs and isJobStateApplicable is
            // true at the time of this emission.
            findItem(R.id.menu_start_job)?.isEnabled = enabled && viewModel.isJobStateApplicable()
        }
    }

    private fun setupDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)

        // Receives the lifecycle and the view model's retry action, so retry prompts can call back
        // into the view model.
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(findChildCoordinator(), this, lifecycle, viewModel.retryAction)

        // Its three observers are attached to the trigger-count LiveData in observeApiState.
        triggerApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
            findContentView(),
            this
        )
    }

    private fun startJob(jobs: JobsValue) {
        val intent = StartJobActivity.createJobsIntent(this, StartJobOriginScreen.JOBS_DETAIL, jobs)
        startJobLauncher.launch(intent)
    }

    private fun setDetailItems(detailItems: List<DetailItem<JobDetailKey>>) {
        // Scrolling to position 0 after each replacement makes every refresh show the list from
        // its first row.
        jobDetailAdapter.setItems(detailItems)
        binding.list.scrollToPosition(0)
    }

    private fun setupFavoriteBannerListener() {
        binding.favoriteJobBannerView.setOnItemClickListener(this)
    }

    private fun observeApiState() {
        viewModel.errorState.observe(this) {
            apiResponseDisplayer.handleCommand(it)
        }

        viewModel.errorEvents.observe(this) {
            showStopJobNoPermission()
        }

        viewModel.refreshDetail.observe(this) {
            showErrorDialog(getString(R.string.favorite_job_process_no_longer_exists))
        }


        // The count LiveData feed the displayer's clear, remove and retry observers directly.
        viewModel.countState.observe(this, triggerApiErrorRetryDisplayer.clearObserver)
        viewModel.countError.observe(this, triggerApiErrorRetryDisplayer.removeObserver)
        viewModel.countFailure.observe(this, triggerApiErrorRetryDisplayer.addRetryObserver)

        // countError has a second observer, so the same error also opens the failure dialog.
        viewModel.countError.observe(this) {
            apiSuccessFailureDialogDisplayer.showApiFailure(it.apiFailureResponse)
        }
    }

    /**
     * Banner callback; the add-to-favorites menu item makes the same view-model call.
     */
    override fun onAddFavoriteClick() {
        viewModel.onAddToFavoriteClicked()
    }

    /**
     * Detaching the listener and dropping the reference lets the next request create a fresh
     * dialog.
     */
    override fun onDismissed() {
        favoriteJobDialog?.setCustomNameListener(null)
        favoriteJobDialog = null
    }

    /**
     * The confirmed name goes to the view model, which may answer with the duplicate-name or
     * missing-robot error dialogs.
     */
    override fun onNameSaved(name: String) {
        viewModel.onCustomNameConfirmed(name)
    }

    /**
     * The view model answers through customNameSeed, which opens the naming dialog prefilled with
     * that name.
     */
    override fun onRenameClick() {
        viewModel.prepareCustomName()
    }

    /**
     * super is not called, so leaving the screen goes only through the sliding-exit extension; the
     * toolbar home button takes this path too.
     */
    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.jobs_detail_toolbar, menu)
        // The permission and favourite states arrive before the menu exists; they are sent again for it.
        viewModel.refreshJobState()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Dismissing progress here keeps the dialog from outliving its window; the banner listener and
     * dialog reference are cleared so neither keeps this activity alive.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingHelper.dismissProgress()
        binding.favoriteJobBannerView.setOnItemClickListener(null)
        favoriteJobDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true; unknown ids fall through to the superclass result.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_item_favorite_job -> viewModel.onAddToFavoriteClicked()
            R.id.menu_item_remove_favorite_job -> showRemoveFavoriteConfirmation()
            R.id.menu_stop_job -> showJobActionDialog(StopAction.STOP_JOB)
            R.id.kill_job -> showJobActionDialog(StopAction.KILL_JOB)
            R.id.menu_start_job -> viewModel.onJobInfoClicked()
            R.id.terminate_job -> showStopJobConfirmation()
            // The application context is passed rather than the activity; the result arrives
            // through the shareIntent observer.
            R.id.menu_jobs_share -> viewModel.onShareJob(applicationContext)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from logs, triggers or start-job screens records
        // the screen again.
        analytics.trackScreenEvent(AnalyticsScreenType.JOB_DETAIL)
    }
}
