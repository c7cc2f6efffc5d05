/*
 * Hosts the form that creates a new job schedule or edits an existing one. newInstance turns the
 * schedule or queue definition into JSON strings in the arguments. onViewCreated reads them back
 * and starts the view model in edit or queue mode. The fragment then renders the view model's
 * LiveData: parameter rows, button state, progress, navigation and API failures. Taps from
 * ParameterListAdapter flow back into the view model. Submitting goes from the button, through a
 * confirmation alert and an optional biometric prompt, to viewModel.submit(). Success finishes the
 * activity with RESULT_OK.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.databinding.FragmentScheduleJobBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.Stopwatch
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.bindScheduleJobButton
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.core.util.parseJsonStringValueOrThrow
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.extensions.showErrorDialog
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter
import com.talsavio.orchestrator.presentation.ui.main.schedule.getConfirmActionRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getDisableActionTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEnableActionTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getHintRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getMessageRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getQueueTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.DetailItemSpacingDecoration
import com.talsavio.orchestrator.presentation.ui.main.startjob.BooleanPickerFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.repository.ScheduleViewModel2
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.repository.TypedApiResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host context must implement VisibilityCallback, because onAttach throws otherwise. The
 * fragment is also the adapter's listener, so every row event comes back through the overrides
 * below.
 */
class ScheduleJobFragment : Fragment(), Refreshable, ParameterListAdapter.ItemEventListener {

    /**
     * Set in onAttach from the host context. Only the jobPriorityChanged observer uses it,
     * forwarding each non-null value to the host.
     */
    private var backPressListener: VisibilityCallback? = null

    /**
     * These three lateinit displayers are assigned only inside initDisplayers when an activity is
     * present. observeApiResults and the failure handlers read them, so initDisplayers must run
     * first or Kotlin throws on first access.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var scheduleJobApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ScheduleViewModel.ScheduleAction>
    private lateinit var editJobApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ScheduleViewModel2.FetchStage>

    private val viewModel: AddScheduleViewModel by viewModel()

    private val dialogDisplayer: BiometricAuthenticator by inject()

    private val analytics: AnalyticsGateway by inject()

    private val binding: FragmentScheduleJobBinding by viewBinding(FragmentScheduleJobBinding::bind)
    /**
     * Owns the modal progress dialog shown while getSubmitting() is true. onDestroy dismisses it
     * so it cannot outlive the fragment.
     */
    private val helper = ProgressDialogHelper()
    /**
     * Started at the top of onViewCreated. Its elapsedMillis is sent with each analytics result,
     * so it measures time from view creation to the tracked event.
     */
    private val loader = Stopwatch()

    companion object {

        // A null JSON value is left out rather than stored, so the "SCHEDULE" key exists only in
        // edit mode. readScheduleArguments and refresh both branch on that.
        private fun buildArguments(
            scheduleValueJson: String?,
            queueDefinitionJson: String?,
            originScreen: ScheduleJobOriginScreenType?
        ) =
            Bundle().apply {
                scheduleValueJson?.also { putString("SCHEDULE", it) }
                queueDefinitionJson?.also { putString("QUEUE_DEFINITION", it) }

                // Stores the enum name, or null when there is no origin. readScheduleArguments
                // turns it back into the enum with valueOf, so the two must use the same enum.
                putString("KEY_ORIGIN_SCREEN", originScreen?.name)
            }

        // The schedule and definition are each written to JSON, so the Bundle holds only strings.
        // If both are given, both are stored, but readScheduleArguments uses the schedule and
        // ignores the definition.
        fun newInstance(
            schedule: ScheduleValue?,
            definition: QueueDefinitionValue?,
            originScreen: ScheduleJobOriginScreenType?
        ): ScheduleJobFragment {

            return ScheduleJobFragment().apply {
                // This is the Moshi instance; a per-class JSON adapter is taken from it for each
                // value that is not null.
                val adapter = Moshi.Builder().build()
                val queueDefinitionJson =
                    definition?.let { adapter.adapter(QueueDefinitionValue::class.java).toJson(it) }

                val scheduleValueJson =
                    schedule?.let { adapter.adapter(ScheduleValue::class.java).toJson(it) }

                val bundle = buildArguments(scheduleValueJson, queueDefinitionJson, originScreen)

                arguments = bundle
            }
        }
    }

    /**
     * Start observing all apis which are used for this screen.
     * @owner -> Lifecycle owner from view
     */
    private fun observeApiResults(owner: LifecycleOwner) {
        // Each displayer gets three observers: the success state, the failure list and the
        // operation stream. The schedule displayer is typed by ScheduleAction, the edit displayer
        // by FetchStage. The same state and failure LiveData also get the fragment's own handlers
        // just below.
        viewModel.getScheduleState().observe(owner, scheduleJobApiErrorRetryDisplayer.clearObserver)
        viewModel.getScheduleListLive().observe(owner, scheduleJobApiErrorRetryDisplayer.removeObserver)
        viewModel.deleteOperation.observe(owner, scheduleJobApiErrorRetryDisplayer.addRetryObserver)

        viewModel.getEditState().observe(owner, editJobApiErrorRetryDisplayer.clearObserver)
        viewModel.getEditListLive().observe(owner, editJobApiErrorRetryDisplayer.removeObserver)
        viewModel.getEditOperationsLive().observe(owner, editJobApiErrorRetryDisplayer.addRetryObserver)

        // Null emissions are skipped. Success values go to handleScheduleResult, which acts only
        // on SCHEDULE_JOB or EDIT_SCHEDULE.
        viewModel.getScheduleState().observe(owner) { result ->
            result?.let { handleScheduleResult(it) }
        }
        viewModel.getScheduleListLive().observe(owner) { result ->
            result?.let { handleScheduleApiResult(it) }
        }
        viewModel.getEditListLive().observe(owner) { result ->
            result?.let { handleEditJobApiResult(it) }
        }
    }

    /**
     * A click does not submit. It asks the view model for an edit-mode event, which comes back
     * through the editModeEvent observer as a confirmation alert.
     */
    private fun bindScheduleButton() {
        binding.scheduleJobButton.apply {
            setOnClickListener { viewModel.emitEditModeChange() }
        }
    }

    /**
     * Registered before the other observers in onViewCreated. It is tied to viewLifecycleOwner, so
     * navigation stops when the view is destroyed.
     */
    private fun observeScheduleState() {
        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            it?.let { event -> handleScheduleEvent(event) }
        }
    }

    private fun observeViewState(owner: LifecycleOwner) {
        // Replaces all adapter rows. setupRecyclerView runs before this observer, so getAdapter()
        // normally returns the ParameterListAdapter here.
        viewModel.parameterItems.observe(owner) { list ->
            list?.let { parameters ->
                getAdapter()?.setItems(parameters)
            }
        }

        // Only a true value leads to goBack. False or null emissions are ignored.
        viewModel.robotsPermissionDenied.observe(owner) {
            it?.takeIf { flag -> flag }?.let {
                goBack()
            }
        }

        viewModel.jobPriorityChanged.observe(owner) { changed ->
            changed?.let { backPressListener?.onVisibilityChanged(it) }
        }

        // Any non-null value shows the generic error dialog, whether it is true or false.
        viewModel.refreshRequested.observe(owner) { refresh ->
            refresh?.let { activity.showErrorDialog() }
        }

        // Any non-null mismatch shows a dialog that only dismisses; the screen stays open.
        viewModel.parameterMismatch.observe(owner) { mismatch ->
            mismatch?.let { showEditErrorDialog() }
        }

        // Rebinds the button's look and text from the validation state. setLoading repeats this
        // when loading ends, because loading clears the text.
        viewModel.uiState.observe(owner) { state ->
            state?.let { validation ->
                context?.let { context ->
                    bindScheduleJobButton(
                        context,
                        binding.scheduleJobButton,
                        validation,
                        viewModel.hasFeatureEnabled
                    )
                }
            }
        }

        viewModel.parameterChanged.observe(owner) { changed ->
            changed?.let { getAdapter()?.replaceItemIfSame(it) }
        }

        // Two separate streams: this one drives the inline progress bar and button, and
        // getSubmitting() drives the modal progress dialog.
        viewModel.getSubmittingState().observe(owner) { state ->
            state?.let { setLoading(it) }
        }

        viewModel.getSubmitting().observe(owner) { submitting ->
            submitting?.let { if (it) showInfoDialog() else helper.dismissProgress() }
        }

        // Each event is tracked together with the feature flag and the milliseconds since
        // loader.start().
        viewModel.analyticsEvent.observe(owner) { event ->
            event?.let {
                trackScheduleJobResult(
                    analytics,
                    event,
                    viewModel.hasFeatureEnabled,
                    loader.elapsedMillis
                )
            }
        }

        // A row is replaced only if a view holder is bound at data.index. For a row scrolled off
        // screen the lookup returns null and nothing is replaced here.
        viewModel.parameterUpdated.observe(owner) { pair ->
            pair?.let { data ->
                binding.recyclerView.findViewHolderForAdapterPosition(data.index)?.let { holder ->
                    getAdapter()?.replaceItemAt(data, holder)
                }
            }
        }

        // EDIT_SCHEDULE uses the disable-action text as the message, and START_SCHEDULE uses the
        // queue text. Both use the same title, and any other operation shows nothing. The confirm
        // button of either alert goes on to submit.
        viewModel.editModeEvent.observe(owner) { operation ->
            operation?.let {
                val isEnabled = viewModel.hasFeatureEnabled

                if (it == JobOperation.EDIT_SCHEDULE) {
                    showAlert(
                        titleRes = getEnableActionTextRes(isEnabled),
                        messageRes = getDisableActionTextRes(isEnabled)
                    )
                } else if (it == JobOperation.START_SCHEDULE) {
                    showAlert(
                        titleRes = getEnableActionTextRes(isEnabled),
                        messageRes = getQueueTextRes(isEnabled)
                    )
                }
            }
        }
    }

    /**
     * Edit mode is chosen only by the presence of "SCHEDULE". In that case the queue definition is
     * never read, even if the arguments contain it.
     */
    private fun readScheduleArguments() {
        val scheduleValueString = arguments?.getString("SCHEDULE")
        val originScreenName = arguments?.getString("KEY_ORIGIN_SCREEN")
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum. A
        // null name gives a null origin.
        val originScreen = originScreenName?.let { ScheduleJobOriginScreenType.valueOf(it) }

        if (scheduleValueString != null) {
            val scheduleValue =
                scheduleValueString.parseJsonStringValueOrThrow<ScheduleValue>("Error parsing schedule job value.")

            // The parse result can be null, and then startEditing is not called, so the view model
            // is not started for this screen.
            scheduleValue?.also {
                viewModel.startEditing(it, originScreen)
            }
        } else {
            // Queue mode: startFromQueue is called even when no definition was passed, with null
            // as the definition.
            val definitionValueString = arguments?.getString("QUEUE_DEFINITION")
            val queueDefinition = definitionValueString?.let {
                definitionValueString.parseJsonStringValueOrThrow<QueueDefinitionValue>("Error parsing queue definition value.")
            }

            viewModel.startFromQueue(queueDefinition, originScreen)
        }
    }

    /**
     * Must run before observeViewState, because the parameter observers reach the adapter through
     * getAdapter().
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DetailItemSpacingDecoration())

            adapter = ParameterListAdapter(this@ScheduleJobFragment)
        }
    }

    /**
     * Builds and inflates the popup without showing it; callers display its menu. The listener
     * returns true so every click counts as handled, and Gravity.END aligns the popup with the
     * anchor's end edge.
     */
    private fun createMenu(
        context: Context,
        anchor: View,
        menuRes: Int,
        onItemClick: (MenuItem?) -> Unit
    ): PopupMenu {
        val popupMenu = PopupMenu(context, anchor, Gravity.END)
        popupMenu.setOnMenuItemClickListener { item ->
            onItemClick(item)
            true
        }
        popupMenu.inflate(menuRes)
        return popupMenu
    }

    /**
     * The safe cast gives null when no adapter is set or it has another type. Callers use ?. so
     * they do nothing in that case.
     */
    private fun getAdapter(): ParameterListAdapter? {
        return binding.recyclerView.adapter as? ParameterListAdapter
    }

    /**
     * Does not navigate itself. It shows the access-denied dialog helper with a confirm resource
     * chosen by the feature flag.
     */
    private fun goBack() {
        showAccessDeniedDialogIfFragmentVisible(
            getConfirmActionRes(viewModel.hasFeatureEnabled)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with IllegalStateException when the host does not implement
        // VisibilityCallback.
        backPressListener = if (context is VisibilityCallback) {
            context
        } else {
            throw IllegalStateException("$context must implement BackPressListener")
        }
    }

    /**
     * A successful biometric check submits. A failed match does nothing here, and errors are shown
     * through showBiometricError on the same activity.
     */
    private fun showConfirmDialog() {
        activity?.let { activity ->
            dialogDisplayer.authenticateWithFragment(
                this,
                activity,
                object : BiometricAuthenticator.AuthCallback {
                    override fun onSuccess() {
                        viewModel.submit()
                    }

                    override fun onFailed() = Unit

                    override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                        activity.showBiometricError(errorCode, defaultErrorString)
                    }
                })
        }
    }

    private fun showAlert(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle(titleRes)

                setMessage(messageRes)
                setPositiveButton(activity.getString(R.string.label_confirm_action)) { _, _ ->

                    if (viewModel.isBiometricEnabled && dialogDisplayer.isAvailable) {
                        showConfirmDialog()
                    } else {
                        viewModel.submit()
                    }
                }
                // The listener is null, so Cancel only closes the alert and nothing is submitted.
                setNegativeButton(activity.getString(R.string.label_cancel), null)
                show()
            }
        }
    }

    /**
     * createMenu supplies the items and the click handler. The menu is then shown through
     * MenuPopupHelper on the same MenuBuilder so icons can be forced on, which needs the
     * restricted AppCompat API suppressed above.
     */
    @SuppressLint("RestrictedApi")
    private fun showPriorityMenu(anchor: View, @DrawableRes iconRes: Int) {
        activity?.let { activity ->
            val menu = createMenu(activity, anchor, R.menu.menu_schedule_job_priority) { item ->
                when (item?.itemId) {
                    R.id.llvJobPriorityInheritedValue -> {
                        viewModel.setJobPriority(JobPriority.INHERITED)
                    }
                    R.id.llvJobPriorityHighValue -> {
                        viewModel.setJobPriority(JobPriority.HIGH)
                    }
                    R.id.llvJobPriorityNormalValue -> {
                        viewModel.setJobPriority(JobPriority.NORMAL)
                    }
                    R.id.llvJobPriorityLowValue -> {
                        viewModel.setJobPriority(JobPriority.LOW)
                    }
                }
            }

            // Only the inherited-priority item gets the icon from getJobPriorityValue(); the other
            // items keep their inflated icons.
            val item = menu.menu.findItem(R.id.llvJobPriorityInheritedValue)
            item?.setIcon(iconRes)

            val menuBuilder: MenuBuilder = menu.menu as MenuBuilder
            val menuPopupHelper = MenuPopupHelper(activity, menuBuilder, anchor)
            menuPopupHelper.setForceShowIcon(true)
            menuPopupHelper.show()
        }
    }

    /**
     * Same approach as the priority menu, but icons are not forced and each choice sets a
     * RobotType.
     */
    @SuppressLint("RestrictedApi")
    private fun showJobTypeMenu(anchor: View) {
        activity?.let { activity ->
            val menu = createMenu(activity, anchor, R.menu.menu_schedule_job_type) { item ->
                when (item?.itemId) {
                    R.id.llvJobTypeUnattendedValue -> viewModel.setJobType(RobotType.UNATTENDED)
                    R.id.llvJobTypeNonProductionValue -> viewModel.setJobType(RobotType.NON_PRODUCTION)
                }
            }

            val menuBuilder: MenuBuilder = menu.menu as MenuBuilder
            val menuPopupHelper = MenuPopupHelper(activity, menuBuilder, anchor)
            menuPopupHelper.show()
        }
    }

    /**
     * Shows nothing when the fragment has no activity.
     */
    private fun showInfoDialog() {
        activity?.let { helper.showProgress(it) }
    }

    /**
     * Used for parameter mismatches. OK only closes the dialog, unlike showCreateErrorDialog,
     * which finishes the activity.
     */
    private fun showEditErrorDialog() {
        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.text_value_error)
                setMessage(getMessageRes(viewModel.hasFeatureEnabled))
                setPositiveButton(activity.getString(R.string.message_ok), null)
                show()
            }
        }
    }

    /**
     * Shown for RESOURCE_NOT_FOUND schedule failures. Pressing OK finishes the whole activity.
     */
    private fun showCreateErrorDialog() {
        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.text_value_error)
                setMessage(getHintRes(viewModel.hasFeatureEnabled))

                setPositiveButton(R.string.message_ok) { _, _ ->
                    activity.finish()
                }
                show()
            }
        }
    }

    /**
     * While loading, the button is not clickable and its text is empty, so only the progress bar
     * shows. When loading ends, the text is rebuilt from the current uiState; if uiState holds
     * null, the text stays empty.
     */
    private fun setLoading(loading: Boolean) {
        val current = binding
        if (loading) {
            current.scheduleJobProgressBar.show()
            current.scheduleJobButton.apply {
                isClickable = false
                text = ""
            }
        } else {

            current.scheduleJobProgressBar.hide()
            current.scheduleJobButton.apply {
                isClickable = true

                val state = viewModel.uiState.value
                state?.let { validation ->
                    this@ScheduleJobFragment.context?.let { context ->
                        bindScheduleJobButton(
                            context,
                            current.scheduleJobButton,
                            validation,
                            viewModel.hasFeatureEnabled
                        )
                    }
                }
            }
        }
    }

    /**
     * Used for fetch-stage failures, where the form cannot be built. OK finishes the activity, and
     * the message may be an empty string.
     */
    private fun showErrorDialog(message: String) {
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)

            builder.setTitle(R.string.text_value_error).setMessage(message)
                .setPositiveButton(activity.getString(R.string.message_ok)) { _, _ -> activity.finish() }

            builder.show()
        }
    }

    private fun hideKeyboard() {
        view?.let {
            it.hideKeyboard()
        }
    }

    /**
     * Called from outside the fragment; it only asks the view model to recompute validity.
     */
    fun reloadSchedule() {
        viewModel.updateValidity()
    }

    /**
     * Called from outside the fragment; it only tells the view model to emit its premature-exit
     * event.
     */
    fun onRetryRequested() {
        viewModel.emitPrematureExit()
    }

    /**
     * Initialize the dialog displayers
     * */
    private fun initDisplayers() {
        // Both retry displayers share the activity's content view and the view lifecycle, so this
        // must run after the view exists, as it does in onViewCreated.
        activity?.let { activity ->
            val view = activity.findContentView()

            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activity)
            editJobApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer<ScheduleViewModel2.FetchStage>(
                view = view,
                activity = activity,
                lifecycle = viewLifecycleOwner.lifecycle
            )

            scheduleJobApiErrorRetryDisplayer =
                OrchestratorApiErrorRetryDisplayer<ScheduleViewModel.ScheduleAction>(
                    view = view,
                    activity = activity,
                    lifecycle = viewLifecycleOwner.lifecycle
                )
        }
    }

    // Forwards each navigation event to the hosting schedule job activity
    private fun handleScheduleEvent(event: ScheduleState) {
        (activity as? ScheduleJobMainActivity)?.let { host ->
            when (event) {
                is ScheduleState.IdleState -> host.requestConfirm()
                is ScheduleState.CancelledState -> host.requestSummary()
                is ScheduleState.RepeatState -> host.requestStepIndex(event.value)
                is ScheduleState.FailedState -> host.requestOnce()
                is ScheduleState.PausedState -> host.requestWeekly()
                is ScheduleState.StoppedState -> host.requestAddTrigger()
                is ScheduleState.CompletedState -> host.requestEditDetails()
                is ScheduleState.SkippedState -> host.requestDaily()
                is ScheduleState.PendingState -> host.requestFirstStep()
            }
        }
    }

    /**
     * Handle the success result of scheduling or editing a job
     * */
    private fun handleScheduleResult(event: ValueHolder<ScheduleViewModel.ScheduleAction>) {
        // Other ScheduleAction values are ignored, so the screen stays open.
        if (event.value == ScheduleViewModel.ScheduleAction.SCHEDULE_JOB) {
            finishWithSuccess()
        } else if (event.value == ScheduleViewModel.ScheduleAction.EDIT_SCHEDULE) {
            finishWithScheduleId(event)
        }
    }

    /**
     * Finish the screen after a job was scheduled.
     * */
    private fun finishWithSuccess() {
        // The view model is notified before the result is set and the activity finishes.
        viewModel.emitCompleted()

        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Handle a failed schedule API call.
     * @param result -> failure with ScheduleAction
     * */
    private fun handleScheduleApiResult(result: ApiFailureWithValue<ScheduleViewModel.ScheduleAction>) {
        val failure = result.apiFailureResponse

        // UNKNOWN_FAILURE shows the generic dialog. ACCESS_DENIED_FAILURE shows the access-denied
        // dialog, and RESOURCE_NOT_FOUND shows a dialog that finishes the activity. Every other
        // type goes to the success/failure displayer.
        when (failure.failureType) {
            ApiCallback.FailureType.UNKNOWN_FAILURE -> {
                activity.showErrorDialog()
            }

            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> {
                goBack()
            }

            ApiCallback.FailureType.RESOURCE_NOT_FOUND -> {
                showCreateErrorDialog()
            }

            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(failure)
            }
        }
    }

    /**
     * Finish the screen after a schedule was edited and return its id.
     * @event -> EDIT_SCHEDULE value holder success event.
     * */
    private fun finishWithScheduleId(event: ValueHolder<ScheduleViewModel.ScheduleAction>) {

        // The view model is notified first, as in finishWithSuccess.
        viewModel.emitCompleted()

        // The id is read from the tag only when the event is a TypedApiResponse. Otherwise the
        // value is null, and the result still carries "KEY_SCHEDULE_ID" with no id.
        val value = (event as? TypedApiResponse<*>)?.tag as Int?
        val data = Intent().apply { putExtra("KEY_SCHEDULE_ID", value) }
        activity?.also { activity ->
            activity.setResult(Activity.RESULT_OK, data)
        }

        activity?.run { finish() }
    }

    private fun handleEditJobApiResult(result: ApiFailureWithValue<ScheduleViewModel2.FetchStage>) {
        val failure = result.apiFailureResponse
        val stage = result.value
        // The four FETCH_* stages listed load data the form depends on, so they end in a dialog
        // that finishes the activity. Every other stage is routed by failure type like schedule
        // failures, but without the RESOURCE_NOT_FOUND case.
        when (stage) {
            ScheduleViewModel2.FetchStage.FETCH_TIME_ZONE,
            ScheduleViewModel2.FetchStage.FETCH_PROCESS_SCHEDULE,
            ScheduleViewModel2.FetchStage.FETCH_PROCESS_QUEUE,
            ScheduleViewModel2.FetchStage.FETCH_QUEUE_FOR_SCHEDULE -> {
                // A null failure message becomes "", so the dialog shows an empty message instead
                // of failing.
                showErrorDialog(failure.failureMessage.orEmpty())
            }
            else -> {
                when (failure.failureType) {

                    ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> {
                        goBack()
                    }
                    ApiCallback.FailureType.UNKNOWN_FAILURE -> {
                        activity.showErrorDialog()
                    }
                    else -> {
                        apiSuccessFailureDialogDisplayer.showApiFailure(failure)
                    }
                }
            }
        }
    }

    override fun onToggled(sender: Any, confirmed: Boolean) {}

    /**
     * The chosen trigger type goes to the view model, which also refreshes.
     */
    override fun onScheduleSelected(triggerType: TriggerType) {
        viewModel.setTriggerTypeAndRefresh(triggerType)
    }

    override fun onItemRemoved(index: Int) {
        // The listener is registered before the picker is shown. Registering again under the same
        // key replaces the earlier listener, so the latest index is the one used.
        setFragmentResultListener("BOOLEAN_PICKER_REQUEST_KEY") { _, bundle ->

            val result = bundle.getString("BOOLEAN_VALUE")
            val adapter = getAdapter()

            // The picked string, the index and the adapter's item at that index go to the view
            // model. The item is null when there is no adapter.
            viewModel.onParameterValueChanged(result, index, adapter?.getItemAt(index))
        }

        activity?.supportFragmentManager?.also {
            BooleanPickerFragment.newInstance().show(it, "BOOLEAN_PICKER_TAG")
        }
    }

    override fun <T> onTextChanged(
        addOrEditListItem: ListItem<T>,
        text: String,
        index: Int
    ) {
        // Only the text and index are forwarded; the list item itself is not used.
        viewModel.setScheduleName(text, index)
    }

    override fun onOptionSelected(
        parameterViewModel: ParameterViewModel,
        index: Int
    ) {
        // The selected parameter and its row index go straight to the view model.
        viewModel.onParameterUpdated(parameterViewModel, index)
    }

    override fun <T> onViewHolderClicked(addOrEditListItem: ListItem<T>, view: View?) {
        // The keyboard is hidden before any popup or picker opens.
        hideKeyboard()

        // Priority and type rows open popup menus anchored at the clicked view and return, even
        // when view is null and nothing is shown. All other rows go to the view model.
        if (addOrEditListItem.value == DetailItemType.JOB_PRIORITY) {
            view?.also {
                showPriorityMenu(it, viewModel.getJobPriorityValue())
            }
            return
        }

        if (addOrEditListItem.value == DetailItemType.JOB_TYPE) {
            view?.also {
                showJobTypeMenu(it)
            }
            return
        }

        viewModel.onParameterClicked(addOrEditListItem.value)
    }

    override fun <T> onStringInputChanged(
        addOrEditListItem: ListItem.StringInputItem<T>,
        text: String,
        index: Int
    ) {
    }

    override fun onStartJobAction(selectionType: RobotSelectionType) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers a breadcrumb observer labelled with this fragment's name.
        addFragmentBreadcrumbObserver("ScheduleJobFragment")
    }

    override fun onDestroy() {
        // Closes any open progress dialog before the fragment is destroyed.
        helper.dismissProgress()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_schedule_job, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts timing before setup, so analytics durations include argument parsing and the
        // first data load.
        loader.start()

        // Initialize error displayers
        initDisplayers()

        // The steps below run in a required order. The adapter must exist before the observers
        // push rows, and the displayers before observeApiResults. readScheduleArguments starts the
        // view model before its outputs are observed.
        observeScheduleState()

        // Setup-Recycler
        setupRecyclerView()

        // Bind schedule button
        bindScheduleButton()

        // Read start args
        readScheduleArguments()

        val owner = viewLifecycleOwner

        // Start observing
        observeViewState(owner)

        // Start observing api responses
        observeApiResults(owner)
    }

    override fun refresh() {
        // Log the tracking event for editing or adding a schedule
        if (arguments?.containsKey("SCHEDULE") == true) {
            logEditEvent(analytics, viewModel.hasFeatureEnabled)
        } else {
            logJobEvent(analytics, viewModel.hasFeatureEnabled)
        }
    }
}
