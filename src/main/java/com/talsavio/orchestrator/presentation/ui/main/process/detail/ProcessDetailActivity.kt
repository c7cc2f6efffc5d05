package com.talsavio.orchestrator.presentation.ui.main.process.detail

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
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.trackProcessUnFavoriteEventFromProcessDetailScreen
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ProcessDetailBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showJobCreatedSnackBar
import com.talsavio.orchestrator.misc.extensions.showUndoSnackBar
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.events.RateAppDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity for viewing and interacting with process details
 */
class ProcessDetailActivity : AppCompatActivity() {

    /**
     * Inflated on first access from the main thread only, so no lock is needed; onCreate touches
     * it first through setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ProcessDetailBinding.inflate(layoutInflater) }

    private val viewModel by viewModel<ProcessDetailScreenViewModel>()

    private val analyticsTracker: AnalyticsGateway by inject()

    private val loadingDialog = ProgressDialogHelper()

    /**
     * Null until setupRecyclerView assigns the adapter; every caller uses a safe call, so updates
     * arriving earlier are dropped rather than crashing.
     */
    private val adapter: DetailAdapter<ProcessDetailItemType>?
        get() = binding.recyclerView.adapter as? DetailAdapter<ProcessDetailItemType>

    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * reaches STARTED. Only RESULT_OK shows the job-created snackbar; a cancelled start shows
     * nothing.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK)
            showReloadConfirmation()
    }

    /**
     * Initializes the activity and sets up the view and UI components.
     *
     * @param savedInstanceState Bundle containing the activity's previously saved state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupToolbar()
        // Must run before observeViewModel so the lateinit displayer exists when the first
        // internetStatus value is delivered.
        initApiResponseDisplayer()
        // LiveData delivers only once the activity is at least STARTED, so registering observers
        // before the adapter exists still works.
        observeViewModel()
        setupRecyclerView()

        // Runs last so observers and the adapter are in place before the view model starts
        // loading.
        parseReleaseValueFromIntent()
    }

    /**
     * Parses the release value from the intent and loads it into the view model.
     * If parsing fails, the error is logged and nothing is loaded.
     */
    private fun parseReleaseValueFromIntent() {
        // A missing extra, or any parse failure below, leaves the screen without a loaded release.
        intent?.getStringExtra(RELEASE_VALUE)?.let { valueStringData ->
            val releaseValue = try {
                // Uses the same plain Moshi setup as start(), so the JSON written there reads back
                // here. A literal JSON null yields null, which is turned into the
                // IllegalStateException caught below.
                Moshi.Builder().build().adapter(ReleaseValue::class.java).fromJson(valueStringData)
                    ?: throw IllegalStateException("Error parsing ${ReleaseValue::class.java} value.")
            } catch (e: JsonDataException) {
                Logger2.logMessageAndReport(
                    "StringExt",
                    "parseJsonStringValueOrThrow",
                    "JsonDataException - Error parsing process details value. with: $valueStringData",
                    e,
                )
                null
            } catch (e: JsonEncodingException) {
                Logger2.logMessageAndReport(
                    "StringExt",
                    "parseJsonStringValueOrThrow",
                    "JsonEncodingException - Error parsing process details value. with: $valueStringData",
                    e,
                )
                null
            } catch (e: IllegalStateException) {
                Logger2.logMessageAndReport(
                    "StringExt",
                    "parseJsonStringValueOrThrow",
                    "IllegalStateException - Error parsing process details value. with: $valueStringData",
                    e,
                )
                null
            }
            // Reached with null only after a logged parse failure.
            releaseValue?.let {
                viewModel.loadRelease(it)
            }
        }
    }

    /**
     * Sets up the observers for the view model's LiveData objects.
     */
    private fun observeViewModel() {
        viewModel.getInternetStatus().observe(this) { nonNullData ->
            nonNullData?.let { apiResponseDisplayer.handleCommand(it) }
        }

        viewModel.getLoadingState().observe(this) { nonNullData ->
            nonNullData?.let { toggleLoading(it) }
        }

        viewModel.getDetailItems().observe(this) { nonNullData ->
            nonNullData?.let { showDetailItems(it) }
        }

        viewModel.getFavoriteBannerItems().observe(this) { nonNullData ->
            nonNullData?.let { adapter?.updateItem(it) }
        }

        // Any refresh event closes this screen.
        viewModel.getRefreshEvent().observe(this) { nonNullData ->
            nonNullData?.let { exitActivityWithSlidingAnimation() }
        }

        // The emitted id is later passed back to clearLinkedFavorite from the snackbar.
        viewModel.getFavoriteIdEvent().observe(this) { nonNullData ->
            nonNullData?.let { showOptionsDialog(nonNullData) }
        }

        viewModel.getBannerState().observe(this) { nonNullData ->
            nonNullData?.let { updateMenuState(it) }
        }

        viewModel.getNavigationEvent().observe(this) { nonNullData ->
            nonNullData?.let { handleDetailAction(it) }
        }

        viewModel.getRemoveDoneEvent().observe(this) { nonNullData ->
            nonNullData?.let { showCustomToast(getString(R.string.process_updated_message)) }
        }

        viewModel.getJobAction().observe(this) { nonNullData ->
            nonNullData?.let { deviceAction ->
                val dialog = RateAppDialogFragment.newInstance(deviceAction)
                dialog.show(supportFragmentManager, "RateAppDialogFragment")
            }
        }
    }

    private fun initApiResponseDisplayer() {
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            findContentView(),
            this,
            lifecycle,
            viewModel.getRetryAction(),
        )
    }

    /**
     * Sets up the RecyclerView in the activity.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ProcessDetailActivity)
            // The adapter's single action toggles the favorite state.
            adapter = DetailAdapter<ProcessDetailItemType>(
                simpleActionListener = object : DetailAdapter.SimpleActionListener {
                    override fun onAction() {
                        viewModel.onFavoriteToggled()
                    }
                },
            )
        }
    }

    /**
     * Sets up the toolbar for the activity.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            title = getString(R.string.process_details)

            // Enable the up button
            setDisplayHomeAsUpEnabled(true)

            // Set custom back arrow icon
            setHomeAsUpIndicator(R.drawable.ic_chevron_left_24)
        }
    }

    /**
     * Handles clicks on the toolbar's navigation button and menu items.
     *
     * @param item The selected [MenuItem].
     * @return True if the event was handled, false otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routed through onBackPressed so the Up button and the system back button both
                // use the sliding exit.
                onBackPressed()
                true
            }
            R.id.action_edit -> {
                viewModel.onEditClicked()
                true
            }
            R.id.action_favorite -> {
                // This item removes the process, and only after the user confirms in the dialog.
                showDeleteConfirmation()
                true
            }
            R.id.action_run_job -> {
                viewModel.onRemoveClicked()
                true
            }
            R.id.menu_refresh -> {
                viewModel.onRefreshClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles the action performed on a detailed item.
     *
     * @param action The detail action requested by the user.
     */
    private fun handleDetailAction(action: DetailEvent) {
        when (action) {
            is DetailEvent.PositionEvent -> {
                EditProcessActivity.start(this, action.position, ProcessScreenType.PROCESS_DETAIL)
            }
            is DetailEvent.ReleaseEvent -> {
                // Launched through the result launcher so a successful job start triggers
                // showReloadConfirmation.
                activityResultLauncher.launch(
                    StartJobActivity.createReleaseIntent(this, StartJobOriginScreen.PROCESS_DETAIL, action.releaseValue),
                )
            }
        }
    }

    /**
     * Inflates the menu in the toolbar.
     *
     * @param menu The newly created options menu.
     * @return True if the menu was inflated successfully, false otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_process_detail, menu)
        // Item states are set later by updateMenuState, not here.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Updates the detail items displayed in the UI.
     *
     * @param data The new list of detail items to be displayed.
     */
    private fun showDetailItems(data: List<DetailItem<ProcessDetailItemType>>) {
        adapter?.setItems(data)
        // Jumps back to the top whenever a new list arrives.
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Exits the activity when the user clicks on the back button.
     */
    override fun onBackPressed() {
        // Replaces the default finish so leaving the screen always uses the sliding animation.
        exitActivityWithSlidingAnimation()
    }

    /**
     * Shows a snackbar telling the user that a job was created.
     */
    private fun showReloadConfirmation() {
        // Once the snackbar goes away, the view model may offer the rate-app dialog.
        showJobCreatedSnackBar(
            findChildCoordinator(),
            R.string.job_created,
            false,
            onDismissed = {
                viewModel.onStartJobClicked()
            },
        )
    }

    /**
     * Toggles the visibility of a loading dialog based on the `isLoading` parameter.
     *
     * @param isLoading A boolean indicating whether the loading dialog should be shown (`true`) or dismissed (`false`).
     */
    private fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingDialog.showProgress(this@ProcessDetailActivity)
        } else {
            loadingDialog.dismissProgress()
        }
    }

    private fun showDeleteConfirmation() {
        AlertDialog.Builder(this)
            .apply {
                setTitle(R.string.remove_process_title)
                setMessage(R.string.delete_process)

                setPositiveButton(R.string.remove_confirmation) { _, _ ->
                    viewModel.onRemoveProcessConfirmed()
                }

                // A null listener means Cancel only dismisses the dialog, and no removal happens.
                setNegativeButton(R.string.cancel, null)
            }
            .show()
    }

    /**
     * Displays a snackbar to undo the favorite process action.
     * @param id An integer representing the position of the item in the list.
     */
    private fun showOptionsDialog(id: Int) {
        showUndoSnackBar(
            R.string.removed_from_favorites,
            {
                analyticsTracker.trackProcessUnFavoriteEventFromProcessDetailScreen()
                viewModel.onUndoClicked()
            },
            {
                // Hands the same id from favoriteIdEvent back to the view model.
                viewModel.clearLinkedFavorite(id)
            },
            id,
        )
    }

    /**
     * Updates the state of menu items based on available actions
     *
     * @param state Object containing the availability information for various actions.
     */
    private fun updateMenuState(state: ProcessActionsPermissions) {
        // Each findItem may return null if the menu is not inflated yet; those items are then left
        // unchanged.
        binding.toolbar.menu.let { menu ->
            // Configure Edit action
            menu.findItem(R.id.action_edit)?.let { editItem ->
                editItem.isVisible = state.hasEditOptionAvailable
                // Visibility and enabled state are separate, so Edit can be shown but greyed out.
                editItem.isEnabled = state.canEdit
            }

            // Configure "Run Job" action
            menu.findItem(R.id.action_run_job)?.let { runJobItem ->
                runJobItem.isVisible = viewModel.canRunJob
                // Run Job does not use the permissions object; both flags come straight from the
                // view model.
                runJobItem.isEnabled = viewModel.hasJobPermission
            }

            updateFavoriteMenuItem(state.canRemove)
        }
    }

    /**
     * Update the favorite menu item based on the specified enabled state.
     *
     * @param enabled A boolean indicating whether the menu item is enabled or disabled.
     */
    private fun updateFavoriteMenuItem(enabled: Boolean) {
        binding.toolbar.menu.findItem(R.id.action_favorite)?.let {
            // The title is rebuilt from the resource on every call, so a red span from an earlier
            // enabled state is dropped when the item becomes disabled.
            val spannableStateString = SpannableString(getString(R.string.remove_process))
            if (enabled) {
                it.isEnabled = true
                spannableStateString.setRedSpannedText()
            } else {
                it.isEnabled = false
            }

            it.title = spannableStateString
        }
    }

    /**
     * Performs cleanup before the activity is destroyed.
     * Ensures that the loading dialog is dismissed before calling the superclass implementation.
     */
    override fun onDestroy() {
        // Dismissed before super so the progress dialog does not outlive its window.
        loadingDialog.dismissProgress()
        super.onDestroy()
    }

    /**
     * Called when the activity is resumed. Tracks the screen event for the process detail page.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen is tracked again each time.
        analyticsTracker.trackScreenEvent(AnalyticsScreenType.PROCESS_DETAIL)
    }

    companion object {
        private const val RELEASE_VALUE = "RELEASE_VALUE"

        fun start(context: Context, releaseValue: ReleaseValue) {
            // The JSON is read back in parseReleaseValueFromIntent, so both sides must keep the
            // same Moshi setup.
            val releaseValueJson = Moshi.Builder().build().adapter(ReleaseValue::class.java).toJson(releaseValue)
            val intent = Intent(context, ProcessDetailActivity::class.java).apply {
                putExtra(RELEASE_VALUE, releaseValueJson)
            }
            context.startActivity(intent, createSlideBundle(context))
        }
    }
}
