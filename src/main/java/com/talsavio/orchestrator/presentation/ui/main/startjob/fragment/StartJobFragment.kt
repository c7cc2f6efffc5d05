/*
 * Hosts a parameter list for starting a job or editing a favorite job, and drives it from a Koin
 * view model. The companion factories store the entry data in the arguments. onViewCreated starts
 * a stopwatch, builds the response displayer and the button presenter, attaches the observers and
 * the list adapter, wires the button, and then reads the arguments to pick one view-model entry
 * call. User actions from adapter callbacks, popup menus and dialogs go to the view model. It
 * answers through LiveData streams, which this fragment turns into dialogs, list edits, button
 * state and the host activity's result.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.EditJobEvent
import com.talsavio.analytics.favorite.FavoriteJobActionType
import com.talsavio.analytics.favorite.FavoriteJobScreenType
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.databinding.FragmentStartJobBinding
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.Stopwatch
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobType
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.jobs.StartJobButtonPresenter
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.titleFor
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.DetailItemSpacingDecoration
import com.talsavio.orchestrator.presentation.ui.main.startjob.BooleanPickerFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.main.startjob.ValidationResult
import com.talsavio.orchestrator.presentation.ui.main.startjob.event.JobSelection
import com.talsavio.orchestrator.presentation.ui.main.startjob.event.StartJobFragmentViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the list adapter's ItemEventListener, so every row callback below arrives here and is
 * forwarded to the view model.
 */
@Suppress("SpellCheckingInspection")
class StartJobFragment : Fragment(), Refreshable, TitleProvider, ParameterListAdapter.ItemEventListener {

    /**
     * Binds to the view that onCreateView inflates from R.layout.fragment_start_job.
     */
    private val binding by viewBinding(FragmentStartJobBinding::bind)
    private val viewModel: StartJobFragmentViewModel by viewModel()
    private val authenticator: BiometricAuthenticator by inject()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Started in onViewCreated; every event from analyticsEventUpdate is tracked with its
     * elapsedMillis, so durations count from view creation.
     */
    private val loadingState: Stopwatch = Stopwatch()
    private val dialogHelper = ProgressDialogHelper()
    /**
     * Nullable because initViews creates it only when an activity is attached; applyButtonState
     * uses a safe call, so states that arrive without it are dropped.
     */
    private var startButtonController: StartJobButtonPresenter? = null
    /**
     * Assigned only in initViews inside activity?.run; dispatchNetworkStatus reads it, so it must
     * be set before any internetState value is delivered.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started before any setup so the analytics durations include loading.
        loadingState.start()
        // initViews must run before observeViewModel because the observers use
        // apiResponseDisplayer and startButtonController, which it creates.
        initViews()
        observeViewModel()
        setupRecyclerView()
        bindListeners()
        // Arguments are read last, so the view model is asked to load only after the observers and
        // the adapter are in place.
        loadArguments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        addFragmentBreadcrumbObserver("StartJobFragment");
    }

    /**
     * Refreshing only records a screen view; it does not reload data.
     */
    override fun refresh() {
        viewModel.trackScreenView()
    }

    /**
     * Chosen by operation mode, e.g. EDIT_FAVORITE_JOB gives text_title_edit_favorite_job; any
     * mode not listed falls back to start_job.
     */
    override val title: String get() {
        return when (viewModel.operationMode) {
            JobOperation.ADD_FAVORITE_JOB -> getString(R.string.favorite_jobs_new_job)
            JobOperation.START_JOB_WITH_FAV_PROCESS -> getString(R.string.copy)
            JobOperation.EDIT_FAVORITE_JOB -> getString(R.string.text_title_edit_favorite_job)
            else -> getString(R.string.start_job)
        }
    }

    /**
     * Public hook for the host; it changes no local state and only calls onPrematureExit.
     */
    fun reloadJobs() {
        viewModel.onPrematureExit()
    }

    fun isFavoriteSaved(): Boolean {
        return viewModel.canSaveFavorite()
    }

    /**
     * Returns whatever onFavoriteChanged reports.
     */
    fun isRunEnabled() : Boolean = viewModel.onFavoriteChanged()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_start_job, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any progress dialog from the loadingState observer, so it does not outlive the
        // view.
        dialogHelper.dismissProgress()
    }

    private fun initViews() {
        activity?.run {
            // The activity's coordinator container is where the displayer shows its API messages.
            val coordinatorContainer = findChildCoordinator()
            // Tied to the view lifecycle, and given the view model's retryAction to run on retry.
            apiResponseDisplayer = OrchestratorApiResponseDisplayer(
                coordinatorContainer,
                this,
                viewLifecycleOwner.lifecycle,
                viewModel.retryAction
            )
            startButtonController =
                StartJobButtonPresenter(binding.startJobButton, this)
        }
    }

    private fun bindListeners() {
        // The button calls onSaveClicked; starting the job itself goes through showConfirmation
        // once refreshEvent fires.
        binding.startJobButton.setOnClickListener {
            viewModel.onSaveClicked()
        }
    }

    /**
     * Argument precedence is release id, then job JSON, then favorite JSON, then favorite id, else
     * a plain start. For example, newInstanceWithReleaseId("X", 42) leads to
     * startJobWithProcess("X", 42). A missing origin becomes StartJobOriginScreen.JOBS.label.
     */
    private fun loadArguments() {
        val originType =
            arguments?.getString(KEY_SCREEN_ORIGIN) ?: StartJobOriginScreen.JOBS.label
        val jobsValue = arguments?.getString(CLICKED_JOB_VALUE)
        val favoriteJobValue =
            arguments?.getString(CLICKED_FAVORITE_JOB_VALUE)
        // -1 is the "absent" marker: getInt returns it for a missing key, and the elvis covers
        // null arguments. A stored id of -1 is therefore treated as absent.
        val releaseId = arguments?.getInt(RELEASE_ID, -1) ?: -1
        val favoriteId =
            arguments?.getInt(ID_FAVORITE_JOB, -1) ?: -1

        if (releaseId !=-1) {
            viewModel.startJobWithProcess(originType , releaseId)
        } else {
            when {
                jobsValue != null -> startJobWithValue(originType, jobsValue)
                // The recommended name is null unless newInstanceFavorite supplied one.
                favoriteJobValue != null -> startFavoriteJob(originType, favoriteJobValue, arguments?.getString(RECOMMENDED_NAME))
                favoriteId != -1 -> {
                    // Defaults to false when the flag was not stored.
                    val isFavoriteJobErrorShown =
                        arguments?.getBoolean(SHOWN_FAVORITE_JOB_ERROR) ?: false
                    viewModel.editFavoriteJob(originType, favoriteId, isFavoriteJobErrorShown)
                }
                else -> viewModel.startJobFromScreen(originType)
            }
        }
    }

    /**
     * If parsing yields null, no view-model call is made and the screen gets no load request.
     */
    private fun startFavoriteJob(originType: String, favoriteJobValue: String, recommendedName: String?) {
        parseJobsValue(favoriteJobValue)?.let {
            viewModel.addFavoriteJob(originType, it, recommendedName)
        }
    }

    /**
     * Same null handling as startFavoriteJob, but it goes to restartJob instead.
     */
    private fun startJobWithValue(originType: String, jobsValue: String) {
        parseJobsValue(jobsValue)?.let {
            viewModel.restartJob(originType, it)
        }
    }

    // Parse failures are logged and reported; the caller then gets null
    private fun parseJobsValue(json: String?): JobsValue? {
        // Both a null input and a JSON null result are turned into IllegalStateException, so all
        // three failure kinds end in the catch blocks below.
        return try {
            if (json == null) {
                throw IllegalStateException("Data was null when parsing ${JobsValue::class.java} value.")
            }
            // A new default Moshi instance is built on every call; there is no shared adapter.
            Moshi.Builder().build().adapter(JobsValue::class.java).fromJson(json)
                ?: throw IllegalStateException("Error parsing ${JobsValue::class.java} value.")
        } catch (e: JsonDataException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing job value. with: $json",
                e
            )
            null
        } catch (e: JsonEncodingException) {
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing job value. with: $json",
                e
            )
            null
        } catch (e: IllegalStateException) {
            // Reached for the two explicit throws above; the report includes the raw json, which
            // is "null" when no input was given.
            Logger2.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing job value. with: $json",
                e
            )
            null
        }
    }

    private fun observeViewModel() {
        // Network dialog configs go straight to apiResponseDisplayer.
        viewModel.internetState.observe(viewLifecycleOwner, ::dispatchNetworkStatus)
        // true shows a blocking progress dialog; false dismisses it.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                showLoadingDialog()
            } else {
                dialogHelper.dismissProgress()
            }
        }
        // Distinct from loadingState: this only swaps the start button for an inline spinner.
        viewModel.submittingState.observe(viewLifecycleOwner, ::setLoadingState)
        // Losing create permission closes the activity without setting a result.
        viewModel.getCanCreateJobs().observe(viewLifecycleOwner) { canCreateJobs ->
            if (!canCreateJobs) {
                activity?.finish()
            }
        }
        // The ApiType picks the message text through getAccessDeniedMessageRes.
        viewModel.connectivityStatus.observe(viewLifecycleOwner) { apiType ->
            showAccessDeniedDialogIfFragmentVisible(getAccessDeniedMessageRes(apiType))
        }
        viewModel.permissionDeniedEvent.observe(viewLifecycleOwner) {
            showAccessDeniedDialogIfFragmentVisible(R.string.access_denied_message)
        }
        viewModel.navigationEvent.observe(viewLifecycleOwner, ::handleNavigation)
        // Replaces the whole adapter content; it is dropped if the adapter is not set yet.
        viewModel.parameterList.observe(viewLifecycleOwner) { item  ->
            findListAdapter()?.setItems(item)
        }
        // The holder may be null when the row at event.index is not laid out; the adapter receives
        // it as is.
        viewModel.getParameterUpdates().observe(viewLifecycleOwner) { event ->
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(event.index)
            findListAdapter()?.replaceItemAt(event, holder)
        }
        // Passed to replaceItemIfSame, so the adapter decides whether the event matches an item it
        // holds.
        viewModel.getParameterChanges().observe(viewLifecycleOwner) { event ->
            findListAdapter()?.replaceItemIfSame(event)
        }
        viewModel.favoriteUiState.observe(viewLifecycleOwner, ::applyButtonState)
        // Each event is sent with the time since onViewCreated.
        viewModel.analyticsEventUpdate.observe(viewLifecycleOwner) { event ->
            analytics.trackWithDuration(event.toAnalyticsEvent(), loadingState.elapsedMillis)
        }
        // refreshEvent opens the start confirmation dialog rather than reloading.
        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            showConfirmation()
        }
        viewModel.favoriteNameUpdated.observe(viewLifecycleOwner, ::showErrorMessage)
        // Every save event is tracked as an EDIT action, then the activity closes with RESULT_OK.
        viewModel.favoriteSavedEvent.observe(viewLifecycleOwner) {
            trackEditFavorite()
            activity?.setResult(RESULT_OK)
            activity?.finish()
        }
        // Leads to the conflict dialog, which closes with result code 202.
        viewModel.favoriteSaveFailedEvent.observe(viewLifecycleOwner) {
            showResultDialog()
        }
        viewModel.robotNameUpdated.observe(viewLifecycleOwner, ::showErrorList)
        viewModel.machineErrorUpdated.observe(viewLifecycleOwner, ::showWarningMessage)
    }

    /**
     * Only an ApiType equal to JobsRemoteDataSource.JobResultSuccess gets the start-job-specific
     * text; every other value gets the generic access-denied text.
     */
    private fun getAccessDeniedMessageRes(apiType: ApiType): Int =
        if (apiType == JobsRemoteDataSource.JobResultSuccess) R.string.start_job_access_denied_message else R.string.access_denied_message

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Spacing decoration and adapter are added once per view; findListAdapter relies on
            // this adapter type.
            addItemDecoration(DetailItemSpacingDecoration())
            adapter = ParameterListAdapter(this@StartJobFragment)
        }
    }

    override fun onStartJobAction(selectionType: RobotSelectionType) {
        viewModel.setSelectionType(selectionType)
    }

    /**
     * Needs an attached activity. onSuccess starts the job, onFailed does nothing, and onError
     * shows the biometric error through the activity.
     */
    private fun authenticate() {
        val activity = activity ?: return
        authenticator.authenticateWithFragment(this, activity, object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                viewModel.onStartClicked()
            }

            override fun onFailed() = Unit

            override fun onError(errorCode: Int, errString: CharSequence) {
                activity.showBiometricError(errorCode, errString)
            }
        })
    }

    /**
     * Returns quietly when detached; cancel has a null listener, so it only dismisses the dialog.
     */
    private fun showConfirmation() {
        val activityCompat = activity ?: return

        AlertDialog.Builder(activityCompat).apply {
            setTitle(R.string.label_confirmation)
            setMessage(R.string.text_start_job_confirmation)
            setPositiveButton(getString(R.string.button_start)) { _, _ ->
                if (viewModel.canSaveFavorite() && authenticator.isAvailable) {
                    authenticate()
                } else {
                    viewModel.onStartClicked()
                }
            }
            setNegativeButton(getString(R.string.button_cancel), null)
            show()
        }
    }

    override fun onOptionSelected(optionViewModel: ParameterViewModel, newSelectedId: Int) {
        viewModel.onParameterChanged(optionViewModel, newSelectedId)
    }

    /**
     * Registers a result listener for the boolean picker, then shows the picker. The position is
     * captured now, but the item is looked up only when the result arrives. A later call replaces
     * the listener for the same key. selectedKey is null if the bundle lacks BOOLEAN_VALUE.
     */
    override fun onItemRemoved(position: Int) {
        setFragmentResultListener("BOOLEAN_PICKER_REQUEST_KEY") { _, bundle ->
            val selectedKey = bundle.getString("BOOLEAN_VALUE")
            val index = position
            val currItem = findListAdapter()?.getItemAt(position)
            viewModel.onParameterValueChanged(selectedKey, index, currItem)
        }
        // The picker is shown on the activity's fragment manager and does nothing when the
        // fragment is detached.
        activity?.supportFragmentManager?.let {
            BooleanPickerFragment.newInstance().show(it, "BOOLEAN_PICKER_TAG")
        }
    }

    /**
     * Only the text value is used; item and position are ignored.
     */
    override fun <T> onStringInputChanged(item: ListItem.StringInputItem<T>, value: String, position: Int) {
        viewModel.setExecutionTime(value)
    }

    /**
     * true hides the button text and blocks clicks. false restores clickability and reapplies the
     * last favoriteUiState to bring back the label; with no state yet, the text stays empty.
     */
    private fun setLoadingState(data: Boolean) {
        if (data) {
            binding.startJobProgressBar.show()
            binding.startJobButton.isClickable = false
            binding.startJobButton.text = ""
        } else {
            binding.startJobProgressBar.hide()
            binding.startJobButton.isClickable = true
            viewModel.favoriteUiState.value?.let(::applyButtonState)
        }
    }

    private fun trackEditFavorite() {
        analytics.track(EditJobEvent(FavoriteJobScreenType.FAVORITE_JOB, FavoriteJobActionType.EDIT))
    }

    /**
     * Required by ItemEventListener; toggles and schedule picks are ignored on this screen.
     */
    override fun onToggled(item: Any, checked: Boolean) {
    }

    override fun onScheduleSelected(triggerType: TriggerType) {
    }

    /**
     * Passes the row tag and position, not the item, to setCustomName.
     */
    override fun <T> onTextChanged(item: ListItem<T>, itemTag: String, position: Int) {
        viewModel.setCustomName(itemTag, position)
    }

    /**
     * Dispatches on the item's value. The two menu types need an anchor and do nothing when it is
     * null; unlisted values are ignored.
     */
    override fun <T> onViewHolderClicked(item: ListItem<T>, anchor: View?) {
        when (val type = item.value) {
            DetailItemType.PROCESS_BUTTON -> viewModel.onProcessClicked()
            DetailItemType.ROBOT_BUTTON -> viewModel.onAddRobotClicked()
            DetailItemType.USER_BUTTON -> viewModel.onRobotsClicked()
            DetailItemType.MACHINE_BUTTON -> viewModel.onMachinesClicked()
            DetailItemType.CONNECTED_MACHINE_BUTTON -> viewModel.onConnectedMachinesClicked()
            DetailItemType.CLEAR_USER -> viewModel.onClearRobot()
            DetailItemType.CLEAR_MACHINE -> viewModel.onClearSession()
            DetailItemType.CLEAR_CONNECTED_MACHINE -> viewModel.resetMachine()
            DetailItemType.JOB_PRIORITY -> anchor?.let(::showPriorityMenu)
            DetailItemType.JOB_TYPE -> anchor?.let(::showJobTypeMenu)
            else -> {}
        }
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted appcompat classes; the helper is used so the
     * menu icons show through setForceShowIcon.
     */
    @SuppressLint("RestrictedApi")
    private fun showPriorityMenu(anchor: View) {
        val context = activity ?: return
        val popup = createPopupMenu(context, anchor, R.menu.menu_job_priority) { item ->
            when (item.itemId) {
                R.id.inherited -> viewModel.setJobPriorityType(JobPriority.INHERITED)
                R.id.low -> viewModel.setJobPriorityType(JobPriority.LOW)
                R.id.normal -> viewModel.setJobPriorityType(JobPriority.NORMAL)
                R.id.high -> viewModel.setJobPriorityType(JobPriority.HIGH)
            }
        }
        // Must run before the menu is shown so the inherited entry's visibility and icon match the
        // current state.
        updateJobPriorityItem(popup)

        val menu = popup.menu as MenuBuilder
        MenuPopupHelper(context, menu, anchor).apply {
            setForceShowIcon(true)
            show()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun showJobTypeMenu(anchor: View) {
        val context = activity ?: return
        val popup = createPopupMenu(context, anchor, R.menu.menu_job_type) { item ->
            when (item.itemId) {
                R.id.unattended -> viewModel.setJobTypeValue(RobotType.UNATTENDED)
                R.id.nonProduction -> viewModel.setJobTypeValue(RobotType.NON_PRODUCTION)
                R.id.studio -> viewModel.setJobTypeValue(RobotType.STUDIO)
            }
        }
        // The studio entry is shown only when hasRunningStudioJobs() is true, and its title
        // depends on isFeatureEnabled().
        val studioItem = popup.menu.findItem(R.id.studio)
        studioItem.isVisible = viewModel.hasRunningStudioJobs()
        studioItem.title = getString(
            RobotType.STUDIO.determineStringResForJobType(viewModel.isFeatureEnabled()
            )
        )
        val menu = popup.menu as MenuBuilder
        // Unlike the priority menu, this one does not force icons.
        MenuPopupHelper(context, menu, anchor).show()
    }

    /**
     * errorMsg is formatted into favorite_job_action_conflict_message under a conflict title.
     */
    private fun showErrorMessage(errorMsg: String) {
        activity?.run {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.dialog_title_conflict)
                setMessage(getString(R.string.favorite_job_action_conflict_message, errorMsg))
                setPositiveButton(getString(R.string.dialog_ok), null)
                show()
            }
        }
    }

    private fun dispatchNetworkStatus(state: DialogConfig) {
        apiResponseDisplayer.handleCommand(state)
    }

    /**
     * Same dialog layout as showErrorMessage, but uses the warning message template.
     */
    private fun showWarningMessage(errorMsg: String) {
        activity?.run {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.dialog_title_conflict)
                setMessage(getString(R.string.favorite_job_action_warning_message, errorMsg))
                setPositiveButton(R.string.dialog_ok, null)
                show()
            }
        }
    }

    private fun showLoadingDialog() {
        activity?.run {
            dialogHelper.showProgress(this)
        }
    }

    /**
     * OK sets result 202 and finishes. Dismissing the dialog any other way leaves the activity
     * open with no result set.
     */
    private fun showResultDialog() {
        activity?.run {
            AlertDialog.Builder(this).apply {
                setMessage(getRunModeTitleRes())
                setTitle(R.string.dialog_title_conflict)

                setPositiveButton(R.string.dialog_ok) { _, _ ->
                    this@run.setResult(202)
                    this@run.finish()
                }
                show()
            }
        }
    }

    /**
     * EDIT_FAVORITE_JOB and START_JOB_WITH_FAV_PROCESS share the update-conflict text; unlisted
     * modes get the run-once text.
     */
    private fun getRunModeTitleRes() = when (viewModel.operationMode) {
        JobOperation.ADD_FAVORITE_JOB ->  R.string.favorite_jobs_save_conflict_start
        JobOperation.EDIT_FAVORITE_JOB -> R.string.favorite_jobs_update_conflict_start
        JobOperation.START_JOB_WITH_FAV_PROCESS -> R.string.favorite_jobs_update_conflict_start
        else -> R.string.favoriteJobs_text_conflict_run_once
    }

    /**
     * Names are joined with ", ", e.g. ["A","B"] gives "A, B"; an empty list gives an empty
     * string. The message is built with getString before the activity check, so it needs an
     * attached context.
     */
    private fun showErrorList(robotNames: List<String>) {
        val robotsString = robotNames.joinToString()
        val titleResId = titleFor(viewModel.isDynamicAllocationSupported())
        val robotsConflict = getString(titleResId, robotsString)
        activity?.run {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.dialog_title_conflict)
                setMessage(robotsConflict)
                setPositiveButton(R.string.dialog_ok, null)
                show()
            }
        }
    }

    /**
     * Returning true marks the click as handled; the listener is set before the menu resource is
     * inflated.
     */
    private fun createPopupMenu(
        context: Context,
        anchor: View,
        menuRes: Int,
        handler: (MenuItem) -> Unit
    ): PopupMenu {
        val popup = PopupMenu(context, anchor, Gravity.END)
        popup.setOnMenuItemClickListener {
            handler(it)
            true
        }
        popup.inflate(menuRes)
        return popup
    }

    /**
     * The item may be absent from the menu. The inherited option is visible only in the
     * favorite-job flow, and its icon comes from getJobPriority().
     */
    private fun updateJobPriorityItem(popupMenu: PopupMenu) {
        val item = popupMenu.menu.findItem(R.id.inherited)
        item?.apply {
            isVisible = viewModel.isFavoriteJobFlow()
            setIcon(viewModel.getJobPriority())
        }
    }

    /**
     * The safe cast yields null before setupRecyclerView runs, so list callers skip their update.
     */
    private fun findListAdapter() = binding.recyclerView.adapter as? ParameterListAdapter

    private fun applyButtonState(state: ValidationResult) {
        startButtonController?.applyState(state)
    }

    /**
     * Ignored unless the host is StartJobActivity. Each selection opens the matching picker on the
     * activity, and Ready ends it with RESULT_OK.
     */
    private fun handleNavigation(nav: JobSelection) {
        val activity = activity as? StartJobActivity ?: return
        when (nav) {
            JobSelection.Empty -> activity.showSelectProcess()
            JobSelection.Failed -> activity.showSelectRobots()
            JobSelection.Loading -> activity.showSelectRobotUser()
            is JobSelection.SelectMachine -> activity.showSelectMachineSession(nav.selectMachineType, nav.jobType)
            JobSelection.Ready -> {
                activity.setResult(RESULT_OK)
                activity.finish()
            }
        }
    }

    /**
     * The argument keys read by loadArguments. Each factory stores only the keys of its own
     * branch, which is how loadArguments picks the path.
     */
    companion object Factory {
        private const val KEY_SCREEN_ORIGIN = "SCREEN_ORIGIN"
        private const val CLICKED_JOB_VALUE = "JOBS_VALUE"
        private const val CLICKED_FAVORITE_JOB_VALUE = "FAVORITE_JOBS_VALUE"
        private const val ID_FAVORITE_JOB = "FAVORITE_JOB_ID"
        private const val SHOWN_FAVORITE_JOB_ERROR = "SHOWN_FAVORITE_JOB_ERROR"
        private const val RELEASE_ID = "RELEASE_ID"
        private const val RECOMMENDED_NAME = "RECOMMENDED_NAME"

        fun newInstance(screenOriginType: String) = StartJobFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SCREEN_ORIGIN, screenOriginType)
            }
        }


        /**
         * Stores the favorite id and error flag; loadArguments reaches this branch only when no
         * release id or JSON value is present.
         */
        fun newInstanceWithFavoriteId(
            screenOriginType: String,
            id: Int,
            shownFavoriteJobError: Boolean
        ) =
            StartJobFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SCREEN_ORIGIN, screenOriginType)
                    putInt(ID_FAVORITE_JOB, id)
                    putBoolean(SHOWN_FAVORITE_JOB_ERROR, shownFavoriteJobError)
                }
            }

        fun newInstanceWithJobs(screenOriginType: String, jobsValueJson: String): StartJobFragment {
            return createBundle(screenOriginType, jobsValueJson, CLICKED_JOB_VALUE)
        }

        fun newInstanceFavorite(
            screenOriginType: String,
            jobsValueJson: String,
            recommendedName: String
        ): StartJobFragment =
            createBundle(screenOriginType, jobsValueJson, CLICKED_FAVORITE_JOB_VALUE, recommendedName)

        /**
         * The JSON goes under the given key. RECOMMENDED_NAME is always written, as null for the
         * job-restart path.
         */
        private fun createBundle(
            screenOriginType: String,
            clickedJobValue: String,
            key: String,
            name: String? = null
        ) = StartJobFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SCREEN_ORIGIN, screenOriginType)
                putString(key, clickedJobValue)
                putString(RECOMMENDED_NAME, name)
            }
        }

        /**
         * RELEASE_ID has the highest precedence in loadArguments, so this path wins over every
         * other argument.
         */
        fun newInstanceWithReleaseId(screenOriginType: String, releaseId: Int): StartJobFragment {
            return StartJobFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SCREEN_ORIGIN, screenOriginType)
                    putInt(RELEASE_ID, releaseId)
                }
            }
        }
    }
}
