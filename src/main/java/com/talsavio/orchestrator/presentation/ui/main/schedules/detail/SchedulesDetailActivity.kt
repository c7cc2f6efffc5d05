/*
 * Shows the details of one schedule or trigger and lets the user enable, disable, edit or run it
 * from the toolbar menu; the schedule arrives as Moshi JSON written by start and is decoded in
 * onCreate. Menu items and dialog buttons call into ScheduleDetailsViewModel. Results come back
 * through the LiveData observers in observeViewModel, which fill the list, switch menu items, show
 * toasts and dialogs, or finish the activity. hasTriggerSupport is read again at each use and
 * picks the menu, title, analytics screen types and message strings. onCreate must create the
 * displayers before observing, and menu-dependent state is requested again once
 * onCreateOptionsMenu has inflated the menu.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.schedule.EditScheduleScreenType
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ListToolbarBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ScheduleFetchError
import com.talsavio.orchestrator.repository.ScheduleViewModel3.ScheduleOperation
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleActionsPermissions
import com.talsavio.orchestrator.presentation.ui.main.schedule.getDisableTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEditActionRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEnableTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getHintRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getIconRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getRemoveTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getTriggerTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.scheduleRemovedMessageRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.scheduleUpdatedMessageRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.trackEditScheduleAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SchedulesDetailActivity : AppCompatActivity() {
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var scheduleDetailAdapter: DetailAdapter<ScheduleDetailField>
    /**
     * Its three observers are attached in observeViewModel to the resource, error and failure
     * LiveData, so it must be assigned in initDisplayers first.
     */
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ScheduleOperation>
    /**
     * Built on first access, which is setContentView in onCreate; the unsynchronized lazy mode
     * holds only while every access stays on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ListToolbarBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<ScheduleDetailsViewModel>()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Shared by showLoading, the action-in-progress observer and onDestroy.
     */
    private val loadingIndicator = ProgressDialogHelper()
    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires; the callback runs only for RESULT_OK results from
     * ScheduleJobMainActivity.
     */
    private val scheduleJobLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            activityResult.data?.apply {
                // An absent KEY_SCHEDULE_ID reaches deleteSchedule as -1.
                val scheduleId = getIntExtra("KEY_SCHEDULE_ID", -1)
                viewModel.deleteSchedule(scheduleId)
                showUpdatedToast()
            }
        }
    }

    /**
     * screenType is evaluated at launch time, so it follows the view model's current trigger
     * support.
     */
    private fun launchScheduleJob(schedule: ScheduleValue) {
        scheduleJobLauncher.launch(
            ScheduleJobMainActivity.createIntent(
                this,
                schedule,
                scheduleJobOriginScreenType = screenType
            )
        )
    }

    private fun trackScreen() {
        val screenType = if (viewModel.hasTriggerSupport()) {
            AnalyticsScreenType.TRIGGER_DETAIL
        } else {
            AnalyticsScreenType.SCHEDULE_DETAIL
        }
        analytics.trackScreenEvent(screenType)
    }

    /**
     * Called with the inverse of the enabled state: enabled true gives visible false, which hides
     * action_enable and shows action_disable.
     */
    private fun updateEditMenuVisibility(visible: Boolean) {
        val menu = binding.toolbar.menu
        menu.findItem(R.id.action_enable)?.isVisible = visible
        menu.findItem(R.id.action_disable)?.isVisible = !visible
    }

    /**
     * Before onCreateOptionsMenu inflates the menu, findItem returns null and these safe calls do
     * nothing, which is why the state is requested again after inflation.
     */
    private fun applyScheduleActions(permissions: ScheduleActionsPermissions) {
        val menu = binding.toolbar.menu
        menu.findItem(R.id.action_edit)?.isEnabled = permissions.canEdit
        menu.findItem(R.id.action_enable)?.isEnabled = permissions.canEnable
        menu.findItem(R.id.action_disable)?.isEnabled = permissions.canEnable
        updateRunMenuItem(permissions.canRemove)
    }

    /**
     * A new SpannableString is built on every call, so a red span set while enabled does not carry
     * over: true gives an enabled red title, false a disabled plain one.
     */
    private fun updateRunMenuItem(enabled: Boolean) {
        val runNowItem = binding.toolbar.menu.findItem(R.id.action_run_now)
        val spannableString = SpannableString(getString(R.string.runNow))
        if (enabled) {
            runNowItem?.isEnabled = true
            spannableString.setRedSpannedText()
        } else {
            runNowItem?.isEnabled = false
        }
        runNowItem?.title = spannableString
    }

    /**
     * A ScheduleFetchError, or any failure whose type is RESOURCE_NOT_FOUND, gets the retry
     * dialog; a failure of any other type goes to the success/failure displayer.
     */
    private fun handleApiResult(it: ApiFailureWithValue<ScheduleOperation>) {
        if (it is ScheduleFetchError ||
            it.apiFailureResponse.failureType == ApiCallback.FailureType.RESOURCE_NOT_FOUND) {
            showErrorMessageDialog()
        } else {
            apiSuccessFailureDialogDisplayer.showApiFailure(it.apiFailureResponse)
        }
    }

    private fun handleRemoveResult(it: ValueHolder<ScheduleOperation>) {
        // Removing and running the schedule produce a toast. Other operations are silent here.
        if (it.value == ScheduleOperation.REMOVE_SCHEDULE) {
            showRemovedToast()
        } else if (it.value == ScheduleOperation.RUN_SCHEDULE) {
            showCustomToast(getString(R.string.job_created_message))
        }
    }

    /**
     * Must run before observeViewModel, which reads the retry displayer's observers, and after
     * setContentView, since the retry displayer is given the content view.
     */
    private fun initDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(findContentView(), this)
    }

    // Parse failures are logged and leave the view model without a schedule.
    private fun parseScheduleFromIntent() {
        // The key must match the one written by start in the companion object.
        val scheduleJson = intent.getStringExtra("INTENT_EXTRA_SCHEDULE_KEY")
        val scheduleValue: ScheduleValue? = try {
            // A missing extra or a null result from fromJson throws IllegalStateException from
            // checkNotNull, so all three failure kinds end in the same logged null.
            checkNotNull(scheduleJson) { "Data was null when parsing ${ScheduleValue::class.java} value." }
            checkNotNull(Moshi.Builder().build().adapter(ScheduleValue::class.java).fromJson(scheduleJson)) {
                "Error parsing ${ScheduleValue::class.java} value."
            }
        } catch (e: JsonDataException) {
            // JsonDataException means the JSON was well formed but did not fit ScheduleValue;
            // JsonEncodingException below means the text was malformed.
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing schedule details. with: $scheduleJson",
                e
            )
            null
        } catch (e: JsonEncodingException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing schedule details. with: $scheduleJson",
                e
            )
            null
        } catch (e: IllegalStateException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing schedule details. with: $scheduleJson",
                e
            )
            null
        }
        if (scheduleValue != null) {
            viewModel.setSchedule(scheduleValue)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title string comes from getIconRes, chosen by trigger support.
        supportActionBar?.title = getString(getIconRes(viewModel.hasTriggerSupport()))
    }

    /**
     * Observers registered in onCreate receive values only once the activity is started, so
     * scheduleDetailAdapter, assigned later in onCreate, is ready before the detail-items observer
     * runs.
     */
    private fun observeViewModel() {
        viewModel.getResourceResultLive().observe(this, apiErrorRetryDisplayer.clearObserver)
        viewModel.getErrorResultLive().observe(this, apiErrorRetryDisplayer.removeObserver)
        viewModel.getFailureResultLive().observe(this, apiErrorRetryDisplayer.addRetryObserver)

        // The error LiveData has two observers: the retry displayer's removeObserver above and
        // this dialog handler.
        viewModel.getErrorResultLive().observe(this) { it?.let(::handleApiResult) }
        viewModel.getResourceResultLive().observe(this) { it?.let(::handleRemoveResult) }
        viewModel.getDetailItems().observe(this) { it?.let(scheduleDetailAdapter::setItems) }
        // Only an explicit true navigates to MainActivity with the JobsFragment key and closes
        // this screen; false and null are ignored.
        viewModel.getSavedLive().observe(this) {
            if (it == true) {
                MainActivity.startWithKey(this, "JobsFragment")
                finish()
            }
        }

        // Only an explicit false finishes; null leaves the screen open.
        viewModel.getCanEditLive().observe(this) { if (it == false) finish() }
        // A null state is skipped rather than treated as disabled.
        viewModel.getEnabledState().observe(this) { if (it != null) updateEditMenuVisibility(!it) }
        viewModel.getDetailsStateLive().observe(this) { applyScheduleActions(it) }
        viewModel.getActionInProgress().observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                loadingIndicator.dismissProgress()
            }
        }
        // Any emission finishes the activity, whatever id it carries.
        viewModel.getScheduleIdLive().observe(this) { finish() }
        // Each schedule emitted here is fed back into setSchedule.
        viewModel.getScheduleLive().observe(this) { it?.let { schedule -> viewModel.setSchedule(schedule) } }
        viewModel.getSelectedScheduleState().observe(this) { launchScheduleJob(it) }
        viewModel.getLoadingStateLive().observe(this) { showErrorMessageDialog() }
        viewModel.getDeleteAllowedLive().observe(this) { showGenericErrorDialog() }
        viewModel.getToggleActionLive().observe(this) { showActionDialog(it) }
        // Finishes only when the emitted value is true.
        viewModel.getLoading().observe(this) { isNewUser -> if (isNewUser) finish() }
    }

    private fun setupRecyclerView() {
        // Only VIEW_JOBS clicks act, by saving filters; the view model then reports through
        // getSavedLive; every other field is ignored.
        scheduleDetailAdapter = DetailAdapter(object: DetailAdapter.ItemClickListener<ScheduleDetailField> {
            override fun onItemClick(detailItem: DetailItem<ScheduleDetailField>) {
                when (detailItem.infoType) {
                    ScheduleDetailField.VIEW_JOBS -> viewModel.saveFilters()
                    else -> {}
                }
            }
        })
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(this@SchedulesDetailActivity)
            addItemDecoration(DetailItemSpacingDecoration())
            adapter = scheduleDetailAdapter
        }
    }

    private fun showLoading() {
        loadingIndicator.showProgress(this)
    }

    /**
     * The positive button calls enableOrDisableSchedule without an argument, so toggleAction
     * chooses only the title and message strings shown.
     */
    private fun showActionDialog(toggleAction: ScheduleToggleAction) {
        val hasTriggerSupport = viewModel.hasTriggerSupport()
        val (title, message) = when (toggleAction) {
            ScheduleToggleAction.DISABLE ->
                getDisableTextRes(hasTriggerSupport) to
                        getEnableTextRes(hasTriggerSupport)
            ScheduleToggleAction.ENABLE ->
                getEditActionRes(hasTriggerSupport) to
                        getRemoveTextRes(hasTriggerSupport)
        }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.enableOrDisableSchedule()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showGenericErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.allow_edit_error)
            .setPositiveButton(R.string.dismiss, null)
            .show()
    }

    /**
     * runSchedule is called only after OK; its result comes back as RUN_SCHEDULE and produces the
     * job-created toast in handleRemoveResult.
     */
    private fun showRunNowConfirmation() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.runNowConfirmation)
            setMessage(getTriggerTextRes(viewModel.hasTriggerSupport()))
            setPositiveButton(R.string.ok) { _, _ ->
                viewModel.runSchedule()
            }
            setNegativeButton(R.string.cancel, null)
            show()
        }
    }

    private fun showErrorMessageDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.error)
            setMessage(getString(getHintRes(viewModel.hasTriggerSupport())))
            // The dialog's only button both closes it and calls retrySchedule; closing it with
            // back or an outside tap does not retry.
            setPositiveButton(R.string.dismiss) { _, _ ->
                viewModel.retrySchedule()
            }
            show()
        }
    }

    /**
     * The removed message is shown as a long toast, worded by trigger support.
     */
    private fun showRemovedToast() {
        scheduleRemovedMessageRes(viewModel.hasTriggerSupport())
            .let { getString(it) }
            .let {
                ToastHelper.show(this, it, Toast.LENGTH_LONG)
            }
    }

    private fun showUpdatedToast() {
        scheduleUpdatedMessageRes(viewModel.hasTriggerSupport())
            .let { getString(it) }
            .let {
                ToastHelper.show(this, it, Toast.LENGTH_LONG)
            }
    }
    /**
     * A getter, so it is recomputed from hasTriggerSupport on every read.
     */
    private val screenType: ScheduleJobOriginScreenType
        get() = if (viewModel.hasTriggerSupport()) {
                ScheduleJobOriginScreenType.TRIGGER_DETAIL
            } else {
                ScheduleJobOriginScreenType.SCHEDULE_DETAIL
            }

    /**
     * The toolbar's home item also routes here, so both exits use the sliding animation.
     */
    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    /**
     * Order matters: the binding must be set before the toolbar and displayers use it, displayers
     * before observers, and the schedule is parsed last so setSchedule runs after every observer
     * is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        trackScreen()
        setupToolbar()
        initDisplayers()
        observeViewModel()
        setupRecyclerView()
        parseScheduleFromIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Trigger support picks between two menu layouts that carry the item ids handled in
        // onOptionsItemSelected.
        val menuRes = if (viewModel.hasTriggerSupport()) R.menu.menu_trigger_details else R.menu.menu_schedule_details
        menuInflater.inflate(menuRes, menu)
        // The menu exists only now, after onStart delivered setSchedule's state, so it is published again.
        viewModel.loadEnabledState()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress still shown by showLoading when the activity goes away.
        loadingIndicator.dismissProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tracking runs for every selected item before dispatch, including home and items passed
        // on to super.
        trackEditScheduleAction(
            analyticsManager = analytics,
            item = item,
            editScheduleScreenType = trackingEventType,
            triggerType = viewModel.getScheduleMode(),
            isTrigger = viewModel.hasTriggerSupport()
        )
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Enable and disable share one call.
            R.id.action_enable, R.id.action_disable -> {
                viewModel.toggleEnabled()
                true
            }
            R.id.action_edit -> {
                // Edit does not launch the editor directly; launchScheduleJob runs when
                // getSelectedScheduleState emits.
                viewModel.checkStartProcessCron()
                true
            }
            R.id.action_run_now -> {
                showRunNowConfirmation()
                true
            }
            R.id.refresh -> {
                // Refresh reuses the same state request as menu creation.
                viewModel.loadEnabledState()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Recomputed on each read, like screenType, but for edit-action analytics.
     */
    private val trackingEventType: EditScheduleScreenType
        get() = if (viewModel.hasTriggerSupport()) {
            EditScheduleScreenType.TRIGGER_DETAIL
        } else {
            EditScheduleScreenType.SCHEDULE_DETAIL
        }

    companion object {
        fun start(context: Context, schedule: ScheduleValue) {
            // Serialized with the same plain Moshi adapter that parseScheduleFromIntent uses to
            // read it back under INTENT_EXTRA_SCHEDULE_KEY.
            val scheduleJson = Moshi.Builder().build().adapter(ScheduleValue::class.java).toJson(schedule)
            val intent = Intent(context, SchedulesDetailActivity::class.java).apply {
                putExtra("INTENT_EXTRA_SCHEDULE_KEY", scheduleJson)
            }
            context.startActivity(intent, createSlideBundle(context))
        }
    }
}
