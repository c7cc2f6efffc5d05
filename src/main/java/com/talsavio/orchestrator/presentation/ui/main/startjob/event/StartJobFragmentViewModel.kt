/*
 * Drives a screen that starts, restarts or starts-with-a-process a job, and that adds or edits a
 * saved favorite job. The branch taken is chosen by operationMode, which is read from the
 * analytics event's mode and written by trackScreenOrigin, so one of the public entry methods
 * (startJobFromScreen, addFavoriteJob, editFavoriteJob, startJobWithProcess, restartJob) has to
 * run first. Selections held in the shared MachineSelectionState flow back through
 * MediatorLiveData sources into private fields, and each callback ends in updateSelection, which
 * rebuilds the item list and republishes the validation result. Remote fetches run in
 * viewModelScope and pass their results through the ErrorViewModel for error dialogs and retries.
 * Results reach the fragment as LiveData values and single-shot events.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.StartJobResult
import com.talsavio.analytics.job.StartJobStrategy
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.ext.didFavoriteJobChange
import com.talsavio.orchestrator.data.model.ext.toProcessModel
import com.talsavio.orchestrator.data.model.ext.toReleaseValue
import com.talsavio.orchestrator.data.model.response.RuntimeCountsResponse
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.isAccessDeniedFailure
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobInfo
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.buildParameters
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.toMachineModel
import com.talsavio.orchestrator.misc.extensions.toMachineSessionModel
import com.talsavio.orchestrator.misc.extensions.toRobotModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.toAnalyticsRobotAllocation
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createParameterItem
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobValidator
import com.talsavio.orchestrator.presentation.ui.main.startjob.ValidationResult
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.StartJobItemWithIndex
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineType
import com.talsavio.realm.models.FavoriteJobModel
import kotlinx.coroutines.launch

/**
 * Holds the working copy of one job being composed in the fields below. requestBuilder keeps a
 * baseline of those values, which hasUnsavedChanges compares the current state against.
 */
class StartJobFragmentViewModel(
        private val startAndStopJobRepository: JobsRemoteDataSource,
        private val favoriteProcessRepository: FavoriteProcessRepository,
        private val favoriteJobsRepository: JobsRepository,
        private val processAndRobotSelectionStorage: MachineSelectionState,
        private val biometricRepository: LoginStateProvider,
        private val favoriteJobTempStorage: FavoriteJobHolder,
        private val orchestratorSupportFeatureManager: FeatureSet2,
        private val robotsPermissionTracker: RobotsPermissionTracker,
        private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {
    /**
     * Mediator over the selection-storage LiveData registered in observeProcessSources. Its own
     * value is the item list that updateSelection posts, exposed to the fragment as parameterList.
     */
    private val processParameters = MediatorLiveData<List<ListItem<DetailItemType>>>()
    /**
     * Latest StartJobValidator.validateInputs result, recomputed by publishInfo after each edit
     * and exposed as favoriteUiState.
     */
    private val uiState = MutableLiveData<ValidationResult>()

    /**
     * Receives the ApiResult of every fetch below together with a retry lambda. Its errorEvents,
     * state and createRetryAction back connectivityStatus, internetState and retryAction.
     */
    private val connectivityHelper = ErrorViewModel()
    /**
     * Fed by onParameterValueChanged as the user types. Each value pairs a rebuilt item with its
     * adapter position.
     */
    private val parameterUpdates = SingleLiveEvent<StartJobItemWithIndex<DetailItemType>>()
    /**
     * Fed by onParameterChanged and setCustomName with a rebuilt item and its adapter position.
     */
    private val parameterChanges = SingleLiveEvent<StartJobItemWithIndex<DetailItemType>>()
    /**
     * Remembers the last edited release and its parameter list, so resolveParameters can reuse
     * them when that same release is selected again.
     */
    private val parameterStore = LastEditedProcessWithParameters()

    /**
     * Spinner flag. It is set true before fetches and cleared through hideLoading.
     */
    private val loading = SingleLiveEvent<Boolean>()
    private val refreshEvents = SingleLiveEvent<Unit>()
    private val favoriteNameUpdates = SingleLiveEvent<String>()
    private val favoriteSavedEvents = SingleLiveEvent<Unit>()
    private val robotNames = SingleLiveEvent<List<String>>()
    private val favoriteSaveFailedEvents = SingleLiveEvent<Unit>()
    private val machineErrorMessage = SingleLiveEvent<String>()

    /**
     * Besides collecting analytics fields, this object is the only place operationMode lives. Its
     * mode starts as START_JOB and trackScreenOrigin overwrites it, so every mode-dependent branch
     * follows whichever entry point ran last. The strategy set here from feature support is
     * replaced by getAnalyticsJobType before each send.
     */
    private val analyticsEvent = StartJobEvent(
            mode = JobOperation.START_JOB,
            startJobOriginScreenType = StartJobOriginScreen.JOBS,
            startJobStrategyType = toAnalyticsRobotAllocation(orchestratorSupportFeatureManager.isDynamicAllocationSupported())
    )

    /**
     * Starts as DYNAMIC_ALLOCATION when the server supports it, otherwise SPECIFIC_TYPE.
     */
    private var jobSelectionType: RobotSelectionType = defaultSelectionType()
    /**
     * Number of executions. It is 1 by default and after resetState, and 0 when setExecutionTime
     * gets text that does not parse.
     */
    private var executionTime = 1
    /**
     * Working parameter list. updateParameters replaces it on every release change, and the
     * parameter callbacks edit entries in it.
     */
    private var parameterViewModels = arrayListOf<ParameterViewModel>()
    private var sessions = emptyList<SessionValue>()

    private var jobPriority = JobPriority.NORMAL
    /**
     * Evaluated once at construction: STUDIO inside a personal workspace, UNATTENDED elsewhere.
     * Job-based entry points overwrite it from the job's runtime type.
     */
    private var jobType = if (UserManager.isCurrentFolderPersonalWorkspace()) RobotType.STUDIO else RobotType.UNATTENDED

    /**
     * Chosen session or connected machine, stored in favorites through toMachineSessionModel. The
     * separate machine field holds the machine itself.
     */
    private var selectedMachine: BaseMachineValue? = null

    /**
     * Baseline for hasUnsavedChanges. updateRequestInfo fills every field, and onReleaseSelected,
     * setSessions and applyRequiredFavoriteInfo refresh parts of it.
     */
    private val requestBuilder = StartJobInfo()
    /**
     * Set true while startJob's request is in flight.
     */
    private val submitting = MutableLiveData<Boolean>()
    private val navigationEvents = SingleLiveEvent<JobSelection>()
    private val permissionDeniedEvents = SingleLiveEvent<Unit>()
    private val analyticsUpdates = SingleLiveEvent<StartJobEvent>()
    /**
     * Favorite model built when the required job info was applied. In ADD_FAVORITE_JOB mode,
     * onFavoriteChanged compares the current state against it.
     */
    private var lastJobSnapshot: FavoriteJobModel? = null
    /**
     * Filled only by fetchRuntimeCounts. It feeds hasRunningStudioJobs and the item list, and
     * stays null until that fetch succeeds.
     */
    private var runtimeCounts: RuntimeCountsResponse? = null
    /**
     * Set only by editFavoriteJob. In other modes it stays null, so buildFavoriteJobModel passes a
     * null id.
     */
    private var favoriteJobId: Int? = null
    /**
     * True when editing was opened from a notification. The handle*NotFound methods then return
     * without emitting anything or logging.
     */
    private var favoriteLocked = false
    private var jobName: String? = null
    /**
     * Source job for restart and add-favorite, or a JobsValue rebuilt from the stored favorite in
     * edit mode. It supplies input arguments and the baseline priority and process version.
     */
    private var job: JobsValue? = null
    private var release: ReleaseValue? = null
    private var robot: RobotsValue? = null
    private var machine: BaseMachineValue? = null

    /**
     * Sources are registered before any entry method runs, so storage values reach the fields as
     * soon as the mediator gains an active observer. MediatorLiveData only forwards source changes
     * while it is active.
     */
    init {
        observeProcessSources()
    }

    /**
     * Jobs.Create permission flag, kept current by onPermissionsChanged.
     */
    private val canCreateJobs = createPermissionLiveData("Jobs.Create")

    fun getCanCreateJobs(): LiveData<Boolean> = canCreateJobs

    /**
     * Add mode inserts a new favorite unless a matching one already exists, and edit mode
     * overwrites the stored favorite. Every other mode only fires refreshEvent.
     */
    fun onSaveClicked() {
        when (operationMode) {
            JobOperation.ADD_FAVORITE_JOB -> ensureFavoriteJob()
            JobOperation.EDIT_FAVORITE_JOB -> saveFavoriteJob()
            else -> refreshEvents.value = Unit
        }
    }

    fun onStartClicked() = startJob()

    /**
     * Drops any pending spinner and rebuilds the list against the refreshed user, for example for
     * the personal-workspace checks in buildItems.
     */
    override fun onCurrentUserRefreshed() {
        hideLoading()
        updateSelection()
    }

    /**
     * A unit change discards the current release, sessions, robot and execution count.
     */
    override fun onUnitChanged() = resetState()

    override fun onUserRefreshed() = resetState()

    /**
     * Only Jobs.Create is tracked here. Robot and machine permissions are forwarded to the tracker
     * that the click handlers query.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Jobs.Create", canCreateJobs)
        robotsPermissionTracker.onPermissionsChanged(changedPermissions)
    }

    fun canSaveFavorite() = biometricRepository.isBiometricAvailable()

    fun isFeatureEnabled() = orchestratorSupportFeatureManager.isStartJobFeatureEnabled()

    /**
     * Clearing the shared storage when this ViewModel is destroyed keeps the next start-job screen
     * from opening with this screen's release, sessions, robot and machine.
     */
    override fun onCleared() = clearSelections()

    fun isDynamicAllocationSupported() = orchestratorSupportFeatureManager.isDynamicAllocationSupported()

    /**
     * Before runtime counts arrive, the studio total is taken as 0, so the result is false. For
     * example, studio support with a studio total of 2 gives true, and a total of 0 gives false.
     */
    fun hasRunningStudioJobs(): Boolean = orchestratorSupportFeatureManager.isStudioRuntimeSupported()
            && (runtimeCounts?.findRuntimeCountsForJobType(RobotType.STUDIO)?.total ?: 0) > 0

    /**
     * Finds the item's view model in the working list by equality, stores the typed value on it,
     * and posts a rebuilt item at the given position. A null position, a non-parameter item or a
     * view model that is not in the list is ignored. Unlike onParameterChanged, this neither
     * updates parameterStore nor revalidates.
     */
    fun onParameterValueChanged(argumentValue: String?, position: Int?, parameterViewModel: ListItem<DetailItemType>?) {
        if (position == null) return
        if (parameterViewModel is ListItem.ParameterItem) {
            val index = parameterViewModels.indexOf(parameterViewModel.parameterViewModel)
            if (index > -1) {
                val model = parameterViewModels[index]
                model.parameterValue = argumentValue
                // Writes the mutated instance back at the same index so the list entry and the
                // item posted below hold the same model.
                parameterViewModels[index] = model
                val updatedDataItem = createParameterItem(model)
                parameterUpdates.postValue(StartJobItemWithIndex(updatedDataItem, position))
            }
        }
    }

    /**
     * Replaces the matching entry with the given instance and posts its rebuilt item. The store
     * update and revalidation below run even when no entry matched.
     */
    fun onParameterChanged(parameterViewModel: ParameterViewModel, position: Int) {
        val index = parameterViewModels.indexOf(parameterViewModel)
        if (index > -1) {
            parameterViewModels[index] = parameterViewModel
            val updatedDataItem = createParameterItem(parameterViewModel)
            parameterChanges.postValue(StartJobItemWithIndex(updatedDataItem, position))
        }
        // Remember the edited values so they survive a reload of the same process
        parameterStore.process = release
        parameterStore.parameterViewModelList = parameterViewModels
        publishInfo()
    }

    /**
     * Clearing the chosen session needs machine-management permission. Without it, a
     * permission-denied event is shown instead.
     */
    fun resetMachine() {
        if (robotsPermissionTracker.canManageMachines()) {
            resetMachineSelection()
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * Each callback updates its field and ends in updateSelection, so every change in the shared
     * storage rebuilds the list and revalidates.
     */
    private fun observeProcessSources() {
        processParameters.addSource(processAndRobotSelectionStorage.observeRelease(), this::onReleaseSelected)
        processParameters.addSource(processAndRobotSelectionStorage.observeSessions(), this::setSessions)
        processParameters.addSource(processAndRobotSelectionStorage.observeRobot(), this::setRobot)
        processParameters.addSource(processAndRobotSelectionStorage.observeMachine(), this::setMachine)
        processParameters.addSource(processAndRobotSelectionStorage.observeMachineChanges(), this::onMachineSelected)
    }

    /**
     * Clears both the machine and its chosen session, in the field and in the shared storage. The
     * field is cleared here because setMachine keeps the old machine when it receives null.
     */
    fun onClearSession() {
        if (robotsPermissionTracker.canManageMachines()) {
            machine = null
            processAndRobotSelectionStorage.clearMachine()
            resetMachineSelection()
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * The field is reset directly because setRobot keeps the previous robot when it receives null.
     */
    fun onClearRobot() {
        if (robotsPermissionTracker.canManageRobots()) {
            robot = null
            processAndRobotSelectionStorage.clearRobot()
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * Clears the chosen session in the field and in the shared storage.
     */
    private fun resetMachineSelection() {
        selectedMachine = null
        processAndRobotSelectionStorage.setSelectedMachine(null)
    }

    /**
     * A null value keeps the current choice, so a session is only dropped through
     * resetMachineSelection.
     */
    private fun onMachineSelected(machine: BaseMachineValue?) {
        machine?.let {
            selectedMachine = machine
        }
        updateSelection()
    }

    /**
     * Empties all five selections in the shared storage. The private fields keep their values.
     */
    private fun clearSelections() {
        processAndRobotSelectionStorage.apply {
            clearRelease()
            clearSessions()
            clearRobot()
            clearMachine()
            setSelectedMachine(null)
        }
    }

    /**
     * Runs whenever the storage delivers a release. It replaces the parameters, recomputes
     * selection type and priority according to the mode, and in ADD_FAVORITE_JOB and START_JOB
     * mode also writes release, selection type and priority into requestBuilder. In those modes,
     * picking a release therefore does not count as an unsaved change by itself.
     */
    private fun onReleaseSelected(process: ReleaseValue?) {
        release = process
        updateParameters(process)
        // Fav-process mode keeps the current choice. Otherwise, a job that has a robot on a server
        // without dynamic allocation gives SPECIFIC_TYPE, any other job gives DYNAMIC_ALLOCATION,
        // and with no job the feature default is used.
        jobSelectionType = when (operationMode) {
            JobOperation.START_JOB_WITH_FAV_PROCESS -> jobSelectionType
            else -> {
                job?.let {
                    if (it.robot != null && !isDynamicAllocationSupported()) {
                        RobotSelectionType.SPECIFIC_TYPE
                    } else {
                        RobotSelectionType.DYNAMIC_ALLOCATION
                    }
                } ?: defaultSelectionType()
            }
        }

        // The three start/add modes take the release's own priority label, or NORMAL when there is
        // no release. Edit mode uses getUpdatedJobPriority. Other modes, such as RESTART_JOB, keep
        // the priority set by applyJob.
        jobPriority = when (operationMode) {
            JobOperation.START_JOB_WITH_FAV_PROCESS,
            JobOperation.ADD_FAVORITE_JOB,
            JobOperation.START_JOB,
            -> process?.let { JobPriority.fromLabel(it.jobPriority) } ?: JobPriority.NORMAL
            JobOperation.EDIT_FAVORITE_JOB -> getUpdatedJobPriority()
            else -> jobPriority
        }

        when (operationMode) {
            JobOperation.ADD_FAVORITE_JOB,
            JobOperation.START_JOB,
            -> {
                requestBuilder.process = process
                requestBuilder.robotSelectionType = jobSelectionType
                requestBuilder.jobPriorityType = jobPriority
            }
            else -> {}
        }
        updateSelection()
    }

    /**
     * A null robot leaves the previous robot in place.
     */
    private fun setRobot(robot: RobotsValue?) {
        robot?.let {
            this.robot = it
        }
        updateSelection()
    }

    /**
     * A null list keeps the previous sessions. The list is copied, and requestBuilder is refreshed
     * either way.
     */
    private fun setSessions(sessions: List<SessionValue>?) {
        sessions?.let { this.sessions = ArrayList(it) }
        requestBuilder.robotSelections = this.sessions
        updateSelection()
    }

    /**
     * When the incoming id differs from the current machine's id, the chosen session is dropped;
     * this includes the change to or from null. For example, machine 5 followed by machine 7
     * resets the session, while 5 followed by 5 keeps it. A null machine after machine 5 resets
     * the session but leaves machine 5 in the field.
     */
    private fun setMachine(machine: BaseMachineValue?) {
        if (this.machine?.id != machine?.id) {
            resetMachineSelection()
        }

        machine?.let {
            this.machine = it
        }

        updateSelection()
    }

    /**
     * Combines the arguments with the remaining field state for buildItems. The sessions, name,
     * priority, type, counts, robot and machines are always read from the fields.
     */
    private fun buildParameterList(
            mode: RobotSelectionType,
            process: ReleaseValue?,
            executionTime: Int,
            parameterViewModelList: List<ParameterViewModel>
    ): List<ListItem<DetailItemType>> =
            buildItems(
                    operationMode,
                    mode,
                    process,
                    executionTime,
                    parameterViewModelList,
                    sessions,
                    jobName,
                    jobPriority,
                    jobType,
                    runtimeCounts,
                    robot,
                    machine,
                    selectedMachine,
                    UserManager.isCurrentFolderPersonalWorkspace(),
                    orchestratorSupportFeatureManager
            )

    private fun defaultSelectionType(): RobotSelectionType =
            if (orchestratorSupportFeatureManager.isDynamicAllocationSupported()) RobotSelectionType.DYNAMIC_ALLOCATION else RobotSelectionType.SPECIFIC_TYPE

    /**
     * Each default reads the current field, so a bare call just rebuilds from state. The list goes
     * out through postValue and is delivered on the main thread later, while publishInfo sets the
     * validation result immediately.
     */
    private fun updateSelection(
            mode: RobotSelectionType = jobSelectionType,
            process: ReleaseValue? = release,
            executionTime: Int = this.executionTime,
            parameterViewModelList: ArrayList<ParameterViewModel> = parameterViewModels
    ) {
        jobSelectionType = mode
        processParameters.postValue(buildParameterList(mode, process, executionTime, parameterViewModelList))
        publishInfo()
    }

    /**
     * A release without input arguments gets an empty list. Otherwise the list comes from
     * resolveParameters. requestBuilder receives the same list that the field holds.
     */
    private fun updateParameters(process: ReleaseValue?) {
        val missingArguments = process?.arguments?.inputs == null
        parameterViewModels = if (missingArguments) arrayListOf() else resolveParameters(process!!)
        requestBuilder.parameterViewModelList = parameterViewModels
    }

    /**
     * The stored list is reused only when the stored release equals this one and a list was saved.
     * Otherwise buildParameters seeds values from the job's inputArguments, or from an empty
     * string when there is no job.
     */
    private fun resolveParameters(process: ReleaseValue): ArrayList<ParameterViewModel> {
        return if (parameterStore.process == process) {
            parameterStore.parameterViewModelList ?: buildParameters(process, job?.inputArguments ?: "")
        } else {
            buildParameters(process, job?.inputArguments ?: "")
        }
    }

    /**
     * Builds the current state as a favorite and lets didFavoriteJobChange compare it with the
     * given stored model, taking dynamic-allocation support into account.
     */
    private fun hasFavoriteChanged(model: FavoriteJobModel): Boolean =
            model.didFavoriteJobChange(buildFavoriteJobModel(), orchestratorSupportFeatureManager.isDynamicAllocationSupported())

    /**
     * Add mode compares against lastJobSnapshot. Edit mode reads the stored favorite again from
     * the repository each time. A missing snapshot or record, or any other mode, gives false.
     * publishInfo calls this on every edit.
     */
    fun onFavoriteChanged(): Boolean {
        return when (operationMode) {
            JobOperation.ADD_FAVORITE_JOB
            -> lastJobSnapshot?.let(this::hasFavoriteChanged) ?: false
            JobOperation.EDIT_FAVORITE_JOB -> {
                favoriteJobId?.let { id ->
                    favoriteJobsRepository.getJobsByIds(listOf(id)).firstOrNull()?.let(this::hasFavoriteChanged)
                } ?: false
            }
            else -> false
        }
    }

    /**
     * parameterViewModels, machine, selectedMachine, jobPriority, jobType and jobName keep their
     * values.
     */
    private fun resetState() {
        release = null
        jobSelectionType = defaultSelectionType()
        sessions = emptyList()
        robot = null
        executionTime = 1
        updateSelection()
    }

    /**
     * The validator has to pass before a request is built. A null repository result ends the
     * coroutine early. On success, the job is offered as a new favorite and the screen is told it
     * is Ready.
     */
    private fun startJob() {
        if (StartJobValidator.canStartJob(release, jobSelectionType, executionTime, sessions, parameterViewModels)) {
            val request = createStartJobRequest(
                    orchestratorSupportFeatureManager.isDynamicAllocationSupported(),
                    orchestratorSupportFeatureManager.isDialogueCallErrorLogicEnabled(),
                    orchestratorSupportFeatureManager.isMachineSelectionSupported(),
                    release,
                    jobSelectionType,
                    executionTime,
                    sessions,
                    parameterViewModels,
                    jobPriority,
                    jobType,
                    robot,
                    machine,
                    selectedMachine
            )
            viewModelScope.launch {
                submitting.value = true
                val result = startAndStopJobRepository.startJob(request) ?: return@launch
                submitting.value = false
                // The retry action is this method itself, so a retry re-validates and resends
                // using the state at retry time.
                connectivityHelper.dispatchResponse(result, true, this@StartJobFragmentViewModel::startJob)
                if (result.isSuccess()) {
                    saveNewFavoriteJob()
                }
            }
        } else {
            Logger.error(javaClass.simpleName, "StartJob info is not valid")
        }
    }

    /**
     * Sets the mode that every operationMode branch reads, and maps the screen name to an origin
     * via StartJobOriginScreen.fromLabel.
     */
    private fun trackScreenOrigin(
            screenType: JobOperation,
            screenName: String,
    ) {
        analyticsEvent.mode = screenType
        analyticsEvent.startJobOriginScreenType = StartJobOriginScreen.fromLabel(screenName)
    }

    /**
     * Records an exit without starting. sendAnalytics drops the event in the favorite modes.
     */
    fun onPrematureExit() {
        val isFavorite = release?.let { favoriteProcessRepository.isFavorite(it.id) } ?: false
        analyticsEvent.isProcessFavorite = isFavorite
        analyticsEvent.startJobResultType = StartJobResult.PREMATURE_EXIT
        analyticsEvent.startJobStrategyType = getAnalyticsJobType()
        sendAnalytics()
    }

    fun trackScreenView() = trackStartEvent()

    /**
     * Only START_JOB, RESTART_JOB and EDIT_FAVORITE_JOB map to a screen type. The other modes, for
     * example ADD_FAVORITE_JOB and START_JOB_WITH_PROCESS, send no screen event.
     */
    private fun trackStartEvent() {
        val screenType = when (operationMode) {
            JobOperation.START_JOB -> AnalyticsScreenType.START_JOB
            JobOperation.RESTART_JOB -> AnalyticsScreenType.RESTART_JOB
            JobOperation.EDIT_FAVORITE_JOB -> AnalyticsScreenType.EDIT_FAVORITE_JOB
            else -> null
        }
        screenType?.let { analyticsManager.trackScreenEvent(it) }
    }

    /**
     * Records a completed start with the release's favorite flag and the current strategy.
     */
    private fun updateAnalytics() {
        val isFavorite = release?.let { favoriteProcessRepository.isFavorite(it.id) } ?: false
        analyticsEvent.isProcessFavorite = isFavorite
        analyticsEvent.startJobResultType = StartJobResult.COMPLETED
        analyticsEvent.startJobStrategyType = getAnalyticsJobType()
        sendAnalytics()
    }

    /**
     * Server-wide dynamic allocation always reports MODERN_JOBS_COUNT. Otherwise the user's choice
     * decides: DYNAMIC_ALLOCATION gives ALLOCATE_DYNAMICALLY, and everything else gives
     * SPECIFIC_ROBOTS.
     */
    private fun getAnalyticsJobType(): StartJobStrategy = when {
        orchestratorSupportFeatureManager.isDynamicAllocationSupported() -> StartJobStrategy.MODERN_JOBS_COUNT
        else -> when (jobSelectionType) {
            RobotSelectionType.DYNAMIC_ALLOCATION -> StartJobStrategy.ALLOCATE_DYNAMICALLY
            RobotSelectionType.SPECIFIC_TYPE -> StartJobStrategy.SPECIFIC_ROBOTS
            else -> StartJobStrategy.SPECIFIC_ROBOTS
        }
    }

    /**
     * Events from the two favorite modes are dropped. All other modes hand the shared event object
     * to analyticsEventUpdate.
     */
    private fun sendAnalytics() {
        when (operationMode) {
            JobOperation.ADD_FAVORITE_JOB,
            JobOperation.EDIT_FAVORITE_JOB,
            -> {}
            else -> analyticsUpdates.value = analyticsEvent
        }
    }

    /**
     * Runs on every edit. Both isProcessVersionValid and onFavoriteChanged may query the favorite
     * repository each time.
     */
    private fun publishInfo() {
        uiState.value = StartJobValidator.validateInputs(
                operationMode,
                jobName,
                release,
                jobSelectionType,
                executionTime,
                sessions,
                parameterViewModels,
                isProcessVersionValid(),
                onFavoriteChanged(),
        )
    }

    /**
     * Opening the process picker needs Processes.View.
     */
    fun onProcessClicked() {
        if (PermissionRegistry.instance.isPermissionGranted("Processes.View")) {
            navigationEvents.value = JobSelection.Empty
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * Opening the robot picker needs robot view permission.
     */
    fun onAddRobotClicked() {
        if (robotsPermissionTracker.canViewRobots()) {
            navigationEvents.value = JobSelection.Failed
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * Both machine pickers need machine-management permission and pass the current runtime type
     * along.
     */
    fun onConnectedMachinesClicked() {
        if (robotsPermissionTracker.canManageMachines()) {
            navigationEvents.value = JobSelection.SelectMachine(SelectMachineType.CONNECTED_MACHINES, jobType)
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * The permission check comes first. Servers with machine selection get the MACHINES picker,
     * and older ones get the LEGACY picker.
     */
    fun onMachinesClicked() {
        if (!robotsPermissionTracker.canManageMachines()) {
            permissionDeniedEvents.value = Unit
        } else if (orchestratorSupportFeatureManager.isMachineSelectionSupported()) {
            navigationEvents.value = JobSelection.SelectMachine(SelectMachineType.MACHINES, jobType)
        } else {
            navigationEvents.value = JobSelection.SelectMachine(SelectMachineType.LEGACY, jobType)
        }
    }

    /**
     * The robot picker needs robot management permission.
     */
    fun onRobotsClicked() {
        if (robotsPermissionTracker.canManageRobots()) {
            navigationEvents.value = JobSelection.Loading
        } else {
            permissionDeniedEvents.value = Unit
        }
    }

    /**
     * The baseline is recorded before any fetch. With dynamic allocation, the spinner stays on
     * until fetchRuntimeCounts ends.
     */
    fun startJobFromScreen(screenName: String) {
        trackScreenOrigin(JobOperation.START_JOB, screenName)
        updateRequestInfo()
        if (isDynamicAllocationSupported()) {
            loading.value = true
            fetchRuntimeCounts()
        }
        updateSelection()
    }

    /**
     * Copies priority and runtime type from the job before fetching its release, sessions and
     * machine data from the server.
     */
    fun addFavoriteJob(screenName: String, process: JobsValue, name: String?) {
        trackScreenOrigin(JobOperation.ADD_FAVORITE_JOB, screenName)
        job = process
        jobName = name
        jobPriority = JobPriority.fromLabel(process.jobPriority)
        jobType = RobotType.fromLabel(process.runtimeType)
        fetchRequiredJobInformation(process)
    }

    /**
     * Remembers the favorite's id and whether it came from a notification, then loads it from the
     * local repository.
     */
    fun editFavoriteJob(screenName: String, jobId: Int, isFromNotification: Boolean) {
        trackScreenOrigin(JobOperation.EDIT_FAVORITE_JOB, screenName)
        loading.value = true
        favoriteJobId = jobId
        favoriteLocked = isFromNotification
        loadFavoriteJob(jobId)
    }

    /**
     * The mode depends on whether the process is already a favorite. That choice matters later in
     * onReleaseSelected, where fav-process mode keeps the current selection type.
     */
    fun startJobWithProcess(screenName: String, processId: Int) {
        val screenMode = if (favoriteProcessRepository.isFavorite(processId)) {
            JobOperation.START_JOB_WITH_FAV_PROCESS
        } else {
            JobOperation.START_JOB_WITH_PROCESS
        }
        trackScreenOrigin(screenMode, screenName)
        updateRequestInfo()
        fetchProcess(processId)
    }

    /**
     * applyJob has to run before the fetch, because onReleaseSelected reads job when the release
     * arrives.
     */
    fun restartJob(screenName: String, process: JobsValue) {
        trackScreenOrigin(JobOperation.RESTART_JOB, screenName)
        applyJob(process)
        fetchRequiredJobInformation(process)
    }

    /**
     * The checks run in order: deleted robots, then a missing machine, then a missing session.
     * Only the first hit is reported, and the fetched info is applied in every case.
     */
    private fun handleRequiredInfo(model: FavoriteJobModel, response: JobInfo) {
        if (response.deletedRobotIds.isNotEmpty()) {
            hideLoading()
            handleRobotsNotFound(response.deletedRobotIds)
        } else if (model.machine != null && response.machine == null) {
            hideLoading()
            handleMachineNotFound()
        } else if (model.machineSession != null && response.machineSession == null) {
            hideLoading()
            handleMachineSessionNotFound()
        }
        applyRequiredInfo(response)
    }

    /**
     * Stores the name, revalidates, and posts a rebuilt name item at the given position.
     */
    fun setCustomName(name: String, position: Int) {
        jobName = name
        publishInfo()

        val updatedDataItem = createNameField(name, R.string.job_field_name, 25)
        parameterChanges.postValue(StartJobItemWithIndex(updatedDataItem, position))
    }

    fun setExecutionTime(time: String) {
        // An empty field becomes 0 so the validator can reject it. Non-numeric or out-of-range
        // text also becomes 0.
        executionTime = if (time.isEmpty()) 0 else time.toIntOrNull() ?: 0
        publishInfo()
    }

    /**
     * Storing the type before updateSelection keeps it when updateSelection writes its default
     * mode back.
     */
    fun setSelectionType(type: RobotSelectionType) {
        jobSelectionType = type
        updateSelection()
    }

    /**
     * Changing the runtime type drops the chosen connected machine. For example, switching from
     * UNATTENDED to STUDIO clears selectedMachine, while picking the same type keeps it.
     */
    fun setJobTypeValue(type: RobotType) {
        if (type != jobType) selectedMachine = null
        jobType = type
        updateSelection()
    }

    fun setJobPriorityType(priority: JobPriority) {
        jobPriority = priority
        updateSelection()
    }

    fun isFavoriteJobFlow(): Boolean = when (operationMode) {
        JobOperation.ADD_FAVORITE_JOB,
        JobOperation.EDIT_FAVORITE_JOB,
        -> true
        else -> false
    }

    /**
     * The favorite modes always report false here; their changes are tracked by onFavoriteChanged.
     * The other modes compare the current state with requestBuilder.
     */
    fun hasUnsavedChanges(): Boolean = when (operationMode) {
        JobOperation.ADD_FAVORITE_JOB,
        JobOperation.EDIT_FAVORITE_JOB,
        -> false
        else -> requestBuilder.hasChanged(
                operationMode,
                release,
                jobSelectionType,
                executionTime,
                parameterViewModels,
                sessions,
                jobPriority,
                jobType,
                robot,
                machine,
                selectedMachine
        )
    }

    /**
     * Rebuilds job from the stored favorite and copies its name, priority, runtime type, selection
     * type and execution count (1 when unset). It then fetches the server-side details, which
     * handleRequiredInfo applies. If no favorite has this id, nothing happens.
     */
    private fun loadFavoriteJob(favoriteJobIdValue: Int) {
        favoriteJobsRepository.getJobsByIds(listOf(favoriteJobIdValue)).firstOrNull()?.let { model ->
            setFavoriteJobState(model)
            jobName = model.customName
            jobPriority = JobPriority.fromLabel(model.jobPriority)
            jobType = RobotType.fromLabel(model.runtimeType)
            jobSelectionType = RobotSelectionType.fromCode(model.robotSelectionType)
            executionTime = model.processExecutionTime ?: 1
            fetchRequiredFavoriteJobInformation(model)
        }
    }

    /**
     * A non-null refreshJob result with a different id means a matching favorite already exists.
     * Its name is sent to favoriteNameUpdated and nothing is saved. Otherwise the favorite is
     * overwritten at its own id and favoriteSavedEvent fires.
     */
    private fun saveFavoriteJob() {
        val model = buildFavoriteJobModel()
        val existing = favoriteJobsRepository.refreshJob(model)
        if (existing != null && existing.favoriteJobId != favoriteJobId) {
            existing.customName?.let { favoriteNameUpdates.value = it }
        } else {
            favoriteJobId?.let { id ->
                favoriteJobsRepository.replaceJobAt(id, model)
                favoriteSavedEvents.value = Unit
            } ?: run {
                Logger.error(javaClass.simpleName, "Favorite Job id was null when saving favorite")
            }
        }
    }

    /**
     * Reports the names of the favorite's robots whose ids the server listed as deleted. For
     * example, robots 3 and 8 with deleted ids [8] yield only robot 8's name, and robots without a
     * name are skipped. The return inside the lambda leaves the method before the log line.
     */
    private fun handleRobotsNotFound(robotIds: List<Int>) {
        if (favoriteLocked) return
        favoriteJobId?.let {
            favoriteJobsRepository.getJobsByIds(listOf(it)).firstOrNull()?.let { model ->
                robotNames.value = model.robots.filter { robotModel -> robotModel.id in robotIds }.mapNotNull { robotModel -> robotModel.name }
                return
            }
        }
        Logger.error(javaClass.simpleName, "Favorite Job id was null handling robots not found")
    }

    /**
     * Reports the stored favorite's machine name when the server no longer returns that machine.
     * Without a stored name, the log line runs.
     */
    private fun handleMachineNotFound() {
        if (favoriteLocked) return
        favoriteJobId?.let {
            favoriteJobsRepository.getJobsByIds(listOf(it)).firstOrNull()?.machine?.name?.let { name ->
                machineErrorMessage.value = name
                return
            }
        }
        Logger.error(javaClass.simpleName, "Favorite Job id was null handling machine not found")
    }

    /**
     * Same as handleMachineNotFound, but for the favorite's chosen machine session.
     */
    private fun handleMachineSessionNotFound() {
        if (favoriteLocked) return
        favoriteJobId?.let {
            favoriteJobsRepository.getJobsByIds(listOf(it)).firstOrNull()?.machineSession?.name?.let { name ->
                machineErrorMessage.value = name
                return
            }
        }
        Logger.error(javaClass.simpleName, "Favorite Job id was null handling machine session not found")
    }

    fun getParameterUpdates(): LiveData<StartJobItemWithIndex<DetailItemType>> = parameterUpdates

    fun getParameterChanges(): LiveData<StartJobItemWithIndex<DetailItemType>> = parameterChanges

    /**
     * Each read asks the helper for a new retry action.
     */
    val retryAction: () -> Unit
        get() = connectivityHelper.createRetryAction()

    val connectivityStatus: LiveData<ApiType>
        get() = connectivityHelper.errorEvents

    val internetState: LiveData<DialogConfig>
        get() = connectivityHelper.state

    val parameterList: LiveData<List<ListItem<DetailItemType>>>
        get() = processParameters

    val favoriteUiState: LiveData<ValidationResult>
        get() = uiState

    val loadingState: LiveData<Boolean>
        get() = loading

    val submittingState: LiveData<Boolean>
        get() = submitting

    val favoriteNameUpdated: LiveData<String>
        get() = favoriteNameUpdates

    val machineErrorUpdated: LiveData<String>
        get() = machineErrorMessage

    val robotNameUpdated: LiveData<List<String>>
        get() = robotNames

    val navigationEvent: LiveData<JobSelection>
        get() = navigationEvents

    val refreshEvent: LiveData<Unit>
        get() = refreshEvents

    val permissionDeniedEvent: LiveData<Unit>
        get() = permissionDeniedEvents

    val analyticsEventUpdate: LiveData<StartJobEvent>
        get() = analyticsUpdates

    val favoriteSaveFailedEvent: LiveData<Unit>
        get() = favoriteSaveFailedEvents

    val favoriteSavedEvent: LiveData<Unit>
        get() = favoriteSavedEvents

    // True when the favorite has errors or the job's process version differs from the selected one
    private fun isProcessVersionValid(): Boolean {
        // For example, a job at process version 3 with release version 3 gives false, and with
        // release version 4 gives true. A job without a version gives false, and a favorite with
        // errors gives true whatever the versions.
        val isError = favoriteJobId?.let { favoriteJobsRepository.getJobsByIds(listOf(it)).firstOrNull()?.hasErrors() } ?: false
        val version = job?.release?.processVersion
        return when {
            isError -> true
            version == null -> false
            version == release?.processVersion -> false
            else -> true
        }
    }

    /**
     * Reads the mode that trackScreenOrigin last wrote.
     */
    val operationMode: JobOperation
        get() = analyticsEvent.mode

    /**
     * Returns a drawable resource for the priority icon. The two plain start modes show the
     * release's own priority, and all other modes show INHERITED.
     */
    fun getJobPriority(): Int {
        return when (operationMode) {
            JobOperation.START_JOB,
            JobOperation.START_JOB_WITH_PROCESS,
            -> JobPriority.fromLabel(
                    release?.jobPriority
            ).determineIconDrawableResForJobPriorityType()
            else -> JobPriority.INHERITED.determineIconDrawableResForJobPriorityType()
        }
    }

    /**
     * The job's robot is taken over only inside a personal workspace.
     */
    private fun applyJob(process: JobsValue) {
        job = process
        jobPriority = JobPriority.fromLabel(process.jobPriority)
        jobType = RobotType.fromLabel(process.runtimeType)
        if (UserManager.isCurrentFolderPersonalWorkspace()) robot = process.robot
    }

    /**
     * Copies every field into requestBuilder, making the current state the baseline for
     * hasUnsavedChanges.
     */
    private fun updateRequestInfo() {
        requestBuilder.mode = operationMode
        requestBuilder.process = release
        requestBuilder.robotSelectionType = jobSelectionType
        requestBuilder.processExecutionTime = executionTime
        requestBuilder.parameterViewModelList = parameterViewModels
        requestBuilder.robotSelections = sessions
        requestBuilder.jobPriorityType = jobPriority
        requestBuilder.jobType = jobType
        requestBuilder.robotUser = robot
        requestBuilder.machineValue = machine
        requestBuilder.connectedMachineValue = selectedMachine
    }

    /**
     * Clears both the loading and the submitting flags.
     */
    private fun hideLoading() {
        loading.value = false
        submitting.value = false
    }

    /**
     * A null repository result ends the coroutine with loading still set.
     */
    private fun fetchRequiredJobInformation(process: JobsValue) {
        viewModelScope.launch {
            loading.value = true
            val result = startAndStopJobRepository.getJobDetails(process) ?: return@launch
            onJobInfoFetched(process, result)
        }
    }

    /**
     * A not-found result is dismissed from the error helper and handled here instead: the release
     * is dropped from favorite processes and favoriteSaveFailedEvent fires. Other failures go to
     * the helper with a retry that refetches. On success, loading stays on if applyRequiredInfo
     * starts a runtime-count fetch.
     */
    private fun onJobInfoFetched(process: JobsValue, response: ApiResult<JobInfo>) {
        if (response.isResourceNotFound()) {
            connectivityHelper.dismissResponse(response)
        } else {
            connectivityHelper.dispatchResponse(response, true) {
                fetchRequiredJobInformation(process)
            }
        }

        if (response.isSuccess()) {
            (response as ApiResult.Success<JobInfo>).dataOrNull<JobInfo>()?.let { applyRequiredInfo(it) }
        } else if (response.isResourceNotFound()) {
            hideLoading()
            favoriteProcessRepository.removeFavorite(process.release?.id)
            favoriteSaveFailedEvents.value = Unit
        } else {
            hideLoading()
        }
    }

    /**
     * Loading was already turned on by editFavoriteJob, so it is not set again here.
     */
    private fun fetchRequiredFavoriteJobInformation(favoriteModel: FavoriteJobModel) {
        viewModelScope.launch {
            val result = startAndStopJobRepository.getJobById(favoriteModel) ?: return@launch
            onFavoriteJobInfoFetched(favoriteModel, result)
        }
    }

    /**
     * Same handling as onJobInfoFetched, except that success goes through handleRequiredInfo so
     * missing robots, machine or session are reported first. Not-found removes the favorite's
     * process id from favorite processes.
     */
    private fun onFavoriteJobInfoFetched(favoriteModel: FavoriteJobModel, response: ApiResult<JobInfo>) {
        if (response.isResourceNotFound()) {
            connectivityHelper.dismissResponse(response)
        } else {
            connectivityHelper.dispatchResponse(response, true) {
                fetchRequiredFavoriteJobInformation(favoriteModel)
            }
        }

        if (response.isSuccess()) {
            (response as ApiResult.Success<JobInfo>).dataOrNull<JobInfo>()?.let { handleRequiredInfo(favoriteModel, it) }
        } else if (response.isResourceNotFound()) {
            hideLoading()
            favoriteProcessRepository.removeFavorite(favoriteModel.process?.processId)
            favoriteSaveFailedEvents.value = Unit
        } else {
            hideLoading()
        }
    }

    /**
     * A null repository result hides the spinner before returning.
     */
    private fun fetchProcess(processId: Int) {
        viewModelScope.launch {
            loading.value = true
            val result = startAndStopJobRepository.getReleaseById(processId) ?: run {
                hideLoading()
                return@launch
            }
            onProcessFetched(processId, result)
        }
    }

    /**
     * A fetched release goes into the shared storage, not the field. Its observeRelease source is
     * what reaches onReleaseSelected. Runtime counts are fetched next when dynamic allocation is
     * supported; otherwise the spinner ends here.
     */
    private fun onProcessFetched(processId: Int, response: ApiResult<ReleaseValue>) {
        if (response.isResourceNotFound()) {
            connectivityHelper.dismissResponse(response)
        } else {
            connectivityHelper.dispatchResponse(response, true) {
                fetchProcess(processId)
            }
        }

        if (response.isSuccess()) {
            (response as ApiResult.Success<ReleaseValue>).dataOrNull<ReleaseValue>()?.let {
                processAndRobotSelectionStorage.setRelease(it)
                if (isDynamicAllocationSupported()) {
                    fetchRuntimeCounts()
                } else {
                    hideLoading()
                }
            }
        } else if (response.isResourceNotFound()) {
            hideLoading()
            favoriteProcessRepository.removeFavorite(processId)
            favoriteSaveFailedEvents.value = Unit
        } else {
            hideLoading()
        }
    }

    /**
     * After applying the fetched info, the add, restart and edit modes load runtime counts when
     * dynamic allocation is supported. In those cases the spinner and list rebuild are left to
     * fetchRuntimeCounts.
     */
    private fun applyRequiredInfo(response: JobInfo) {
        applyRequiredFavoriteInfo(response)
        val loadsRuntimeCounts = when (operationMode) {
            JobOperation.ADD_FAVORITE_JOB,
            JobOperation.RESTART_JOB,
            JobOperation.EDIT_FAVORITE_JOB,
            -> true
            else -> false
        }
        if (isDynamicAllocationSupported() && loadsRuntimeCounts) {
            fetchRuntimeCounts()
        } else {
            hideLoading()
            updateSelection()
        }
    }

    /**
     * Runs after a successful start. When refreshJob finds no matching stored favorite, the model
     * is passed to FavoriteJobHolder with the priority from getUpdatedJobPriority, so a priority
     * equal to the release's is stored as INHERITED.
     */
    private fun saveNewFavoriteJob() {
        val model = buildFavoriteJobModel()
        if (favoriteJobsRepository.refreshJob(model) == null) {
            model.jobPriority = getUpdatedJobPriority().value
            favoriteJobTempStorage.setFavoriteJobModel(model)
        }
        onJobStarted()
    }

    /**
     * For example, job priority High with release priority High gives INHERITED, while job
     * priority High with release priority Low gives the current jobPriority. With neither a job
     * nor a release, both sides are null and the result is INHERITED.
     */
    private fun getUpdatedJobPriority() =
            if (job?.jobPriority == release?.jobPriority) JobPriority.INHERITED else jobPriority

    /**
     * The spinner ends as soon as a result arrives. Access denied is dismissed without a dialog,
     * and other failures offer this method as the retry. Only a success stores the counts and
     * rebuilds the list.
     */
    private fun fetchRuntimeCounts() {
        viewModelScope.launch {
            val result = startAndStopJobRepository.getRuntimeCounts() ?: return@launch
            hideLoading()
            if (result.isAccessDeniedFailure()) {
                connectivityHelper.dismissResponse(result)
            } else {
                connectivityHelper.dispatchResponse(result, onRetry = this@StartJobFragmentViewModel::fetchRuntimeCounts)
            }
            if (result.isSuccess()) {
                (result as ApiResult.Success<RuntimeCountsResponse>).dataOrNull<RuntimeCountsResponse>()?.let {
                    runtimeCounts = it
                    updateSelection()
                }
            }
        }
    }

    /**
     * Analytics are sent first, then the shared storage is emptied, then Ready is emitted.
     */
    private fun onJobStarted() {
        updateAnalytics()
        clearSelections()
        navigationEvents.value = JobSelection.Ready
    }

    /**
     * The release field is set here, not only through storage, so requestBuilder and the snapshot
     * built at the end see it. Sessions are always written to storage; robot, machine and session
     * only when the response contains them.
     */
    private fun applyRequiredFavoriteInfo(response: JobInfo) {
        release = response.process?.also(processAndRobotSelectionStorage::setRelease)
        requestBuilder.process = release
        processAndRobotSelectionStorage.setSessions(response.selectedRobots)
        response.robotUser?.let { processAndRobotSelectionStorage.setRobot(it) }
        response.machine?.let { processAndRobotSelectionStorage.setMachine(it) }
        response.machineSession?.let { processAndRobotSelectionStorage.setSelectedMachine(it) }
        updateRequestInfo()
        lastJobSnapshot = buildFavoriteJobModel()
    }

    /**
     * A new favorite is inserted at an index equal to the current count, which places it after all
     * stored favorites. When a match already exists, its name is reported instead.
     */
    private fun ensureFavoriteJob() {
        val favorite = buildFavoriteJobModel()
        val existing = favoriteJobsRepository.refreshJob(favorite)
        if (existing == null) {
            favoriteJobsRepository.insertJob(favorite, favoriteJobsRepository.getAllJobs().size)
            favoriteSavedEvents.value = Unit
        } else {
            existing.customName?.let { favoriteNameUpdates.value = it }
        }
    }

    /**
     * The robot list depends on context. In a personal workspace it is empty. On servers with
     * dynamic allocation it holds the single chosen robot, if any. Otherwise it holds the robots
     * of the selected sessions, or is empty when the user chose dynamic allocation.
     */
    private fun buildFavoriteJobModel(): FavoriteJobModel {
        val isDynamicAllocation = isDynamicAllocationSupported()
        val isCTAPersonalWorkspace = UserManager.isCurrentFolderPersonalWorkspace()
        val robotModels = if (isCTAPersonalWorkspace) {
            emptyList()
        } else if (isDynamicAllocation) {
            // a single selected robot
            robot?.let {
                listOf(it.toRobotModel(isDynamicAllocation))
            } ?: emptyList()
        } else {
            // robots taken from the selected sessions, none for dynamic allocation
            if (jobSelectionType == RobotSelectionType.DYNAMIC_ALLOCATION) {
                emptyList()
            } else {
                sessions.mapNotNull { it.robot?.toRobotModel(isDynamicAllocation) }
            }
        }
        // The execution count is saved only with DYNAMIC_ALLOCATION; any other selection saves 1.
        // For example, 4 executions with SPECIFIC_TYPE are stored as 1.
        return FavoriteJobModel(
                favoriteJobId,
                jobName,
                release?.toProcessModel(),
                release?.processVersion,
                emptyList(),
                jobPriority.value,
                jobType.value,
                jobSelectionType.code,
                if (jobSelectionType == RobotSelectionType.DYNAMIC_ALLOCATION) {
                    executionTime
                } else {
                    1
                },
                robotModels,
                emptyList(),
                machine?.toMachineModel(),
                selectedMachine?.toMachineSessionModel(),
                toParameterJson(parameterViewModels),
        )
    }

    /**
     * Only the first stored robot survives the rebuild, keeping just its name and id. This matters
     * because onReleaseSelected checks job.robot to pick the selection type.
     */
    private fun setFavoriteJobState(model: FavoriteJobModel) {
        val process = model.process.toReleaseValue()
        val robotValue = model.robots.firstOrNull()?.let {
            RobotsValue(name = it.name, id = it.id)
        }
        job = JobsValue(
                jobPriority = model.jobPriority,
                robot = robotValue,
                release = process,
                runtimeType = model.runtimeType,
                inputArguments = model.inputArguments
        )
    }
}
