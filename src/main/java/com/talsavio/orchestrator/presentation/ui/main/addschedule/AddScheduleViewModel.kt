/*
 * Holds the form for creating or editing a job schedule: each field (process, queue, trigger,
 * timezone, calendar, stop rules, execution target, parameters, priority, job type) lives in a
 * private property. Sources registered in init on two selection stores and two repositories write
 * those properties, and most handlers then call publishIfReady, which rebuilds the list items and
 * the validation state unless loading is true. startFromQueue or startEditing sets the mode;
 * editing raises loading until the loaded snapshot is copied into the properties, the stores and
 * the ScheduleJobInfo baseline. submit builds a request from the properties, and repository
 * results clear the loading and submitting flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.analytics.schedulejob.ScheduleJobResultType
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.DaysHoursMinutes
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.getTriggerFromCronJson
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.buildParameters
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.toAnalyticsPriority
import com.talsavio.orchestrator.misc.toAnalyticsRobotSelectionType
import com.talsavio.orchestrator.misc.toAnalyticsTriggerType
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.build
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterLabels
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createParameterItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleValueHelper
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.StartJobItemWithIndex
import com.talsavio.orchestrator.repository.EditScheduleInfo
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.QueueSelectionResponse
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.repository.ScheduleViewModel2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.R

/**
 * The two selection stores are both written and observed here. While a schedule is applied, its
 * values are pushed into them. Values the user picks arrive back through the sources in
 * observeSelections.
 */
class AddScheduleViewModel(
    private val scheduleJobRepository: ScheduleViewModel,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val scheduleJobSelectionStorage: AddScheduleStore,
    private val biometricRepository: LoginStateProvider,
    private val editScheduleJobRepository: ScheduleViewModel2,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : UserAwareViewModel() {

    /**
     * Set only by startEditing. Its id goes with edit submissions and into the queue picker route,
     * and the whole value is handed to the request builder.
     */
    private var scheduleValue: ScheduleValue? = null
    private var timezoneValue: TimezoneValue? = null
    private var calendarValue: CalendarValue? = null
    private var releaseValue: ReleaseValue? = null
    private var queueModel: SelectableQueueModel? = null
    /**
     * robotsValue and machineValue are read only by createDefaultRobotSelection. Their handlers
     * just store them and republish; neither copies them into robotSelection.
     */
    private var robotsValue: RobotsValue? = null
    private var machineValue: BaseMachineValue? = null
    /**
     * Set by startFromQueue or startEditing, then carried into the list info and into both
     * analytics events.
     */
    private var analyticsContext: ScheduleJobOriginScreenType? = null

    /**
     * Baseline of the form as it was opened. pushStateToForm fills it for a new schedule and the
     * apply* methods fill it for an edit. updateValidity compares the current properties against
     * it, and publishViewState passes it to validate.
     */
    private val scheduleFormState = ScheduleJobInfo()
    /**
     * Starts as TIME. startFromQueue switches it to QUEUE when given a queue, and losing
     * Queues.View forces it back to TIME.
     */
    private var triggerType = TriggerType.TIME
    private var repeatSettings = TriggerConditions()
    private var stopSettings = StopJobAfter()
    private var stopDateSettings = DisableSchedule()
    private var startCronSettings: ScheduleJobTrigger? = ScheduleJobTrigger()
    /**
     * Edited in place by the two parameter callbacks and replaced by loadParameters or
     * applyParameterInputs. cacheParameters stores this same list object, so later in-place edits
     * also show up in the cached entry.
     */
    private var parameterViewModels = ArrayList<ParameterViewModel>()
    private var scheduleName = ""
    private var robotSelection: ExecutionTarget = createDefaultRobotSelection()
    private var editMode = JobOperation.START_SCHEDULE
    private var jobPriority = JobPriority.INHERITED
    private var jobType = RobotType.UNATTENDED

    /**
     * Lets a process chosen again get back the list typed for it. Example: pick release 5, type
     * values, pick release 7, pick 5 again; loadParameters finds key 5 and reuses that list. A
     * null key is never stored.
     */
    private val releaseParameterCache = HashMap<Int?, ArrayList<ParameterViewModel>>()
    /**
     * Read once at construction. onUnitChanged compares the current folder's provision type
     * against it to choose between republishing and requesting a refresh.
     */
    private val provisionType = UserManager.instance.getCurrentFolder?.provisionType

    /**
     * Updated only through onPermissionsChanged and observed in observeSelections, where losing
     * the permission drops a queue trigger.
     */
    private val queuesViewPermission = createPermissionLiveData("Queues.View")

    /**
     * Serves both as the list output and as the host of every selection source. By
     * MediatorLiveData rules those sources are observed only while parameterItems has an active
     * observer, so nothing in observeSelections runs until the screen observes it.
     */
    private val _parameterItems = MediatorLiveData<List<ListItem<DetailItemType>>>()
    private val _uiState = MutableLiveData<ScheduleInputValidation>()

    /**
     * These three relay the schedule repository's result, failure and error streams. Each clears
     * the loading and submitting flags before passing the value on.
     */
    private val scheduleJobState = MediatorLiveData<ValueHolder<ScheduleViewModel.ScheduleAction>>()
    private val scheduleJobListState = MediatorLiveData<ApiFailureWithValue<ScheduleViewModel.ScheduleAction>>()
    private val scheduleJobOperation = MediatorLiveData<RetryableError<ScheduleViewModel.ScheduleAction>>()

    /**
     * Relays of the edit repository's streams. Only some result stages clear the flags (see the
     * handler below).
     */
    private val editScheduleState = MediatorLiveData<ValueHolder<ScheduleViewModel2.FetchStage>>()
    private val editScheduleListState = MediatorLiveData<ApiFailureWithValue<ScheduleViewModel2.FetchStage>>()
    private val editScheduleOperation = MediatorLiveData<RetryableError<ScheduleViewModel2.FetchStage>>()

    /**
     * Single-shot navigation targets; onParameterClicked maps each tappable item type to one of
     * these ScheduleState values.
     */
    private val _navigationEvents = SingleLiveEvent<ScheduleState>()
    /**
     * Raised whenever a picker's view permission is missing, which covers Processes.View and
     * Queues.View as well as Robots.View.
     */
    private val _robotsPermissionDenied = SingleLiveEvent<Boolean>()
    /**
     * Written only by updateValidity with the result of hasChangedFrom, and exposed as
     * jobPriorityChanged.
     */
    private val requestValid = SingleLiveEvent<Boolean?>()
    private val _refreshRequested = SingleLiveEvent<Unit?>()
    private val _parameterMismatch = SingleLiveEvent<Unit?>()
    private val parameterChangedEvent = SingleLiveEvent<StartJobItemWithIndex<DetailItemType>?>()

    /**
     * loading gates publishIfReady and is exposed through getSubmitting. submitting is raised only
     * by submitSchedule and is exposed through getSubmittingState.
     */
    private val loading = MutableLiveData<Boolean>()
    private val submitting = MutableLiveData<Boolean>()

    private val _analyticsEvent = SingleLiveEvent<ScheduleJobEvent?>()
    private val _editModeEvent = SingleLiveEvent<JobOperation?>()
    private val _parameterUpdated = SingleLiveEvent<StartJobItemWithIndex<DetailItemType>?>()

    init {
        // Sources are registered at construction, before any mode is set. They deliver only after
        // the screen observes the mediators.
        observeAll()
    }

    private fun observeAll() {
        observeRepositories()
        observeSelections()
    }

    private fun observeRepositories() {
        scheduleJobState.addSource(scheduleJobRepository.scheduleEvent) { value: ValueHolder<ScheduleViewModel.ScheduleAction>? ->
            value?.let {
                // Clearing loading first matters: a fetch started by beginSave left loading true,
                // and publishIfReady in the FETCH_TIME_ZONE branch would return early without
                // this.
                resetSubmitting()
                scheduleJobState.setValue(it)
                // The timezone chosen while loading was raised is shown once the fetch ends.
                if (it.value == ScheduleViewModel.ScheduleAction.FETCH_TIME_ZONE) publishIfReady()
            }
        }

        scheduleJobListState.addSource(scheduleJobRepository.failureEvent) { failure: ApiFailureWithValue<ScheduleViewModel.ScheduleAction>? ->
            failure?.let {
                resetSubmitting()
                scheduleJobListState.setValue(it)
            }
        }

        scheduleJobOperation.addSource(scheduleJobRepository.errorEvent) { error: RetryableError<ScheduleViewModel.ScheduleAction>? ->
            error?.let {
                resetSubmitting()
                scheduleJobOperation.setValue(it)
            }
        }

        // A QueueSelectionResponse carries the queue's process (the FETCH_PROCESS_QUEUE stage). It
        // clears loading, so the form is published with the queue before the timezone fetch.
        editScheduleState.addSource(editScheduleJobRepository.fetchResultData) { value: ValueHolder<ScheduleViewModel2.FetchStage>? ->
            value?.let {
                editScheduleState.setValue(it)
                // For a QueueSelectionResponse, tag holds the resolved queue together with its
                // process.
                when (it) {
                    is QueueSelectionResponse -> {
                        // Clears the loading raised in applyQueueDefinition, so the publish below
                        // is not blocked.
                        resetSubmitting()
                        applyQueueModelWithRelease(it.tag)
                        publishIfReady()
                        // Raises loading again for the timezone fetch. Publishing stays blocked
                        // until the FETCH_TIME_ZONE result arrives in the handler above.
                        beginSave()
                    }
                    else -> {
                        // Any other result clears the flags only for the FETCH_PROCESS_QUEUE
                        // stage. Every other stage is relayed with loading left as it is.
                        if (it.value == ScheduleViewModel2.FetchStage.FETCH_PROCESS_QUEUE) {
                            resetSubmitting()
                        }
                    }
                }
            }
        }

        editScheduleListState.addSource(editScheduleJobRepository.apiFailureData) { failure: ApiFailureWithValue<ScheduleViewModel2.FetchStage>? ->
            failure?.let {
                resetSubmitting()
                editScheduleListState.setValue(it)
            }
        }

        editScheduleOperation.addSource(editScheduleJobRepository.errorData) { error: RetryableError<ScheduleViewModel2.FetchStage>? ->
            error?.let {
                resetSubmitting()
                editScheduleOperation.setValue(it)
            }
        }
    }

    private fun observeSelections() {
        _parameterItems.addSource(queuesViewPermission) { permitted: Boolean? ->
            permitted?.let {
                // Without Queues.View a queue trigger can no longer be shown, so the form falls
                // back to a time trigger before republishing.
                if (!it && triggerType == TriggerType.QUEUE) {
                    triggerType = TriggerType.TIME
                }
                publishIfReady()
            }
        }

        _parameterItems.addSource(editScheduleJobRepository.stateData) { info: EditScheduleInfo? ->
            info?.let {
                // This is the snapshot requested by startEditing. Clearing loading here is what
                // lets the publish below run, and the snapshot is applied first so the first list
                // after loading shows the loaded schedule.
                resetSubmitting()
                applyScheduleSnapshot(it)
                publishIfReady()
                editScheduleJobRepository.clearState()
            }
        }

        _parameterItems.addSource(processAndRobotSelectionStorage.observeRelease()) { release: ReleaseValue? ->
            release?.let { applyProcessRelease(it) }
        }

        _parameterItems.addSource(processAndRobotSelectionStorage.observeQueue()) { queue: SelectableQueueModel? ->
            queue?.let { applyQueueModelInternal(it) }
        }

        _parameterItems.addSource(processAndRobotSelectionStorage.observeRobot()) { robot: RobotsValue? ->
            robot?.let { applyRobotsValue(it) }
        }

        _parameterItems.addSource(processAndRobotSelectionStorage.observeMachine()) { machine: BaseMachineValue? ->
            machine?.let { applyMachineValue(it) }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getExecutionTarget()) { target: ExecutionTarget? ->
            target?.let {
                // Replaces the whole execution target, including its robot and machine, with the
                // store's value.
                robotSelection = it
                publishIfReady()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getTimezone()) { tz: TimezoneValue? ->
            tz?.let {
                timezoneValue = it
                // Only an empty baseline takes this timezone. A timezone loaded from a schedule or
                // received first therefore stays the reference, and a later pick counts as a
                // change in updateValidity.
                if (scheduleFormState.timezone == null) {
                    scheduleFormState.timezone = timezoneValue
                }
                publishIfReady()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getTriggerConditions()) { trigger: TriggerConditions? ->
            trigger?.let {
                repeatSettings = it
                // Only revalidates. It does not rebuild the list and is not held back while
                // loading.
                publishViewState()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getStopJobAfter()) { stop: StopJobAfter? ->
            stop?.let {
                stopSettings = it
                publishIfReady()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getDisableSchedule()) { stop: DisableSchedule? ->
            stop?.let {
                stopDateSettings = it
                publishIfReady()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getScheduleJobTrigger()) { trigger: ScheduleJobTrigger? ->
            trigger?.let {
                startCronSettings = it
                publishIfReady()
            }
        }

        _parameterItems.addSource(scheduleJobSelectionStorage.getCalendarValue()) { calendar: CalendarValue? ->
            calendarValue = calendar
            publishIfReady()
        }
    }

    /**
     * Each apply step sets the property, writes the matching store and fills the baseline. The
     * start cron is parsed before the trigger conditions are applied, and those before the
     * parameters.
     */
    private fun applyScheduleSnapshot(info: EditScheduleInfo) {
        // startEditing set the name, mode, priority and job type before loading, but the baseline
        // does not hold them yet, so they are copied first.
        syncPartialFormState()
        applyStartCron(info)
        applyRelease(info)
        applyQueueModelFromData(info)
        applyStartSettings(info)
        applyParameterInputs(info)
        applyTimezone(info)
        applyRobotSelection(info)
        applyStopStrategy(info)
        applyStopDate(info)
        applyCalendar(info)
    }

    private fun syncPartialFormState() {
        scheduleFormState.scheduleName = scheduleName
        scheduleFormState.mode = editMode
        scheduleFormState.jobPriorityType = jobPriority
        scheduleFormState.jobType = jobType
    }

    private fun applyRelease(info: EditScheduleInfo) {
        // The release is replaced even when the snapshot has none. The store is written only for a
        // non-null release.
        releaseValue = info.process
        releaseValue?.let { processAndRobotSelectionStorage.setRelease(it) }
        scheduleFormState.process = releaseValue
    }

    private fun applyParameterInputs(info: EditScheduleInfo) {
        // Without a process, the current parameters and the baseline list stay as they were.
        // Missing input arguments are passed as an empty string.
        val release = info.process ?: return
        // buildParameters is called separately for the working list and for the baseline list
        // instead of sharing one result.
        parameterViewModels = buildParameters(release, info.scheduleValue?.inputArguments ?: "")
        scheduleFormState.replaceParameterViewModelList(
            buildParameters(release, info.scheduleValue?.inputArguments ?: "")
        )
    }

    private fun applyQueueModelFromData(info: EditScheduleInfo) {
        // Same rule as applyRelease: the queue may become null, and the store is written only when
        // it is present.
        queueModel = info.queue
        queueModel?.let { processAndRobotSelectionStorage.setQueue(it) }
        scheduleFormState.queue = queueModel
    }

    private fun applyTimezone(info: EditScheduleInfo) {
        // The snapshot's timezone replaces any earlier pick, including with null. The store is
        // written only for a non-null value.
        timezoneValue = info.timezone
        timezoneValue?.let { scheduleJobSelectionStorage.setTimezone(it) }
        scheduleFormState.timezone = timezoneValue
    }

    private fun applyStopStrategy(info: EditScheduleInfo) {
        val newStopValue = StopJobAfter()
        var type: StopJobAfterType? = null
        val stopStrategy = info.scheduleValue?.stopStrategy
        // The stored strategy is matched against the names of Kill and SoftStop. Any other value,
        // or none, leaves the type unset and the enable flag at its StopJobAfter default.
        if (stopStrategy == StopJobAfterType.Kill().name) {
            type = StopJobAfterType.Kill()
        } else if (stopStrategy == StopJobAfterType.SoftStop().name) {
            type = StopJobAfterType.SoftStop()
        }
        if (type != null) {
            newStopValue.stopJobAfterType = type
            newStopValue.isEnabled = true
        }

        var timespan: DaysHoursMinutes? = null
        val stopExpression = info.scheduleValue?.stopProcessExpression
        // No expression means a zero timespan. For example, an expression that
        // secondsToDaysHoursMinutes turns into 1 day, 2 hours and 30 minutes sets the fields to 1,
        // 2 and 30.
        if (!stopExpression.isNullOrEmpty()) {
            timespan = DateTimeUtils.instance.secondsToDaysHoursMinutes(stopExpression)
        }

        val days = timespan?.days?.toInt() ?: 0
        val hours = timespan?.hours?.toInt() ?: 0
        val minutes = timespan?.minutes?.toInt() ?: 0

        val labels = StopJobAfterLabels
        val hoursLabel = labels.hourLabel(hours)
        val minutesLabel = labels.minuteLabel(minutes)
        // Joins the hour and minute labels with one space. The day label is kept in its own field
        // below.
        val combinedLabel = String.format("%s %s", hoursLabel, minutesLabel)
        newStopValue.numberOfDays = days
        newStopValue.numberOfHours = hours
        newStopValue.numberOfMinutes = minutes
        newStopValue.hoursMinutesLabelText = combinedLabel

        val daysLabel = labels.dayLabel(days)
        newStopValue.numberOfDays = days
        newStopValue.daysLabelText = daysLabel

        stopSettings = newStopValue
        scheduleJobSelectionStorage.setStopJobAfter(newStopValue)
        scheduleFormState.stopJobAfter = newStopValue
    }

    private fun applyStartCron(info: EditScheduleInfo) {
        // A missing cron is parsed as an empty string. useCalendar defaults to false and becomes
        // applyNonWorkingDayRestrictions.
        val startProcessCronDetails = info.scheduleValue?.startProcessCronDetails ?: ""
        startCronSettings = getTriggerFromCronJson(startProcessCronDetails)
        startCronSettings?.applyNonWorkingDayRestrictions = info.scheduleValue?.useCalendar ?: false

        startCronSettings?.let { scheduleJobSelectionStorage.setScheduleJobTrigger(it) }

        // The cron is parsed a second time for the baseline, so the baseline's trigger option is
        // filled from its own parse result.
        val startProcessCronDetails2 = info.scheduleValue?.startProcessCronDetails ?: ""
        val trigger = getTriggerFromCronJson(startProcessCronDetails2)
        trigger?.applyNonWorkingDayRestrictions = info.scheduleValue?.useCalendar ?: false
        trigger?.let { scheduleFormState.setTriggerOption(it) }
    }

    private fun applyStartSettings(info: EditScheduleInfo) {
        // Without trigger conditions in the snapshot, repeatSettings, the store and the baseline
        // keep their previous values.
        info.triggerConditions?.let {
            repeatSettings = it
            scheduleJobSelectionStorage.setTriggerConditions(it)
            scheduleFormState.triggerConditions = it
        }
    }

    /**
     * Called only from startFromQueue, before the queue is applied, so the baseline for a new
     * schedule matches the current properties.
     */
    private fun pushStateToForm() {
        scheduleFormState.mode = editMode
        scheduleFormState.scheduleName = scheduleName
        scheduleFormState.process = releaseValue
        scheduleFormState.queue = queueModel
        scheduleFormState.triggerConditions = repeatSettings
        scheduleFormState.timezone = timezoneValue
        scheduleFormState.stopJobAfter = stopSettings
        scheduleFormState.trigger = startCronSettings
        scheduleFormState.disableSchedule = stopDateSettings
        scheduleFormState.calendar = calendarValue
        scheduleFormState.executionTarget = robotSelection
        scheduleFormState.parameterViewModelList = parameterViewModels
        scheduleFormState.jobPriorityType = jobPriority
        scheduleFormState.jobType = jobType
    }

    private fun applyMachineValue(machine: BaseMachineValue) {
        machineValue = machine
        publishIfReady()
    }

    private fun applyRobotsValue(robots: RobotsValue) {
        robotsValue = robots
        publishIfReady()
    }

    /**
     * Sets the process from the queue model and the queue itself, writing both stores and the
     * baseline. Used for a QueueSelectionResponse and for a queue that has no release id.
     */
    private fun applyQueueModelWithRelease(model: SelectableQueueModel) {
        releaseValue = model.process
        releaseValue?.let { processAndRobotSelectionStorage.setRelease(it) }
        scheduleFormState.process = releaseValue

        queueModel = model
        queueModel?.let { processAndRobotSelectionStorage.setQueue(it) }
        scheduleFormState.queue = queueModel
    }

    private fun applyQueueModelInternal(model: SelectableQueueModel) {
        queueModel = model
        // When the queue has a process, applyProcessRelease also publishes, so a queue with a
        // process can publish twice.
        model.process?.let { applyProcessRelease(it) }
        publishIfReady()
    }

    private fun applyRobotSelection(info: EditScheduleInfo) {
        val type = when (info.scheduleValue?.startStrategy) {
            -1 -> RobotSelectionType.ALL_ROBOTS
            0 -> RobotSelectionType.SPECIFIC_TYPE
            else -> RobotSelectionType.DYNAMIC_ALLOCATION
        }

        val selectOfIds = when (info.scheduleValue?.startStrategy) {
            -1 -> 0
            0 -> 1
            else -> info.scheduleValue?.startStrategy
        }

        val robotIds = info.availableSelectedRobots
        // When some selected robot ids no longer appear among the available robots, the counts
        // differ and a mismatch event is raised. The selection still uses only the available
        // robots.
        if (robotIds.size != info.selectedRobotIds.size) {
            _parameterMismatch.setValue(Unit)
        }

        // A null count falls back to 1 with folder provisioning support and 0 without, the same
        // counts used by createDefaultRobotSelection.
        val resolvedSelectOfIds = selectOfIds ?: if (orchestratorSupportFeatureManager.isFolderProvisioningSupported()) 1 else 0
        val robot = info.robotValue
        // Only the first machine robot is kept, turned into a MachineValue that holds just its
        // name and id.
        val machineRobot = info.scheduleValue?.machineRobots?.firstOrNull()
        val machine = machineRobot?.let {
            MachineValue(null, it.machineName, null, null, null, null, null, it.machineId)
        }

        robotSelection = ExecutionTarget(type, resolvedSelectOfIds, robotIds, robot, machine)
        scheduleJobSelectionStorage.setExecutionTarget(robotSelection)
        scheduleFormState.executionTarget = robotSelection
    }

    private fun applyStopDate(info: EditScheduleInfo) {
        val disableSchedule = DisableSchedule()
        // When the stop date is absent or parseDate gives null, the DisableSchedule stays at its
        // defaults.
        val date = info.scheduleValue?.stopProcessDate?.let {
            DateTimeUtils.instance.parseDate(it)
        }
        if (date != null) {
            val localDateTime = DateTimeUtils.instance.toLocalDateTime(date)
            // Month and day are not padded, while the time is zero-padded to two digits; for
            // example, 9 hours 5 minutes becomes "09:05".
            val dateString = String.format("%s/%s/%s", localDateTime.monthValue, localDateTime.dayOfMonth, localDateTime.year)
            disableSchedule.dateString = dateString
            val timeString = String.format("%02d:%02d", localDateTime.hour, localDateTime.minute)
            disableSchedule.timeString = timeString
            disableSchedule.isEnabled = info.scheduleValue?.stopProcessDate != null
        }
        stopDateSettings = disableSchedule
        scheduleJobSelectionStorage.setDisableSchedule(disableSchedule)
        scheduleFormState.disableSchedule = disableSchedule
    }

    private fun applyCalendar(info: EditScheduleInfo) {
        // A calendar exists only when calendarId is set. It carries the schedule's timeZoneId, and
        // null is also written to the store, which clears any earlier calendar.
        val value = info.scheduleValue?.let {
            if (it.calendarId != null) {
                CalendarValue(it.calendarId, it.calendarName, it.timeZoneId)
            } else {
                null
            }
        }
        calendarValue = value
        scheduleJobSelectionStorage.setCalendarValue(value)
        scheduleFormState.calendar = calendarValue
    }

    private fun applyProcessRelease(release: ReleaseValue) {
        releaseValue = release
        // loadParameters picks the cached list for this release id or builds one with empty
        // inputs.
        releaseValue?.let { loadParameters(it) }
        publishIfReady()
    }

    private fun applyQueueDefinition(queue: QueueDefinitionValue?) {
        // All three paths end in a timezone fetch: the first two call beginSave directly, and the
        // third reaches it through the QueueSelectionResponse handler in observeRepositories.
        when {
            queue == null -> {
                publishIfReady()
                beginSave()
            }
            queue.releaseId == null -> {
                // A queue without a release id is applied locally with no process, so no
                // repository lookup is needed.
                val model = SelectableQueueModel(queue.name, queue.id, queue.slaInMinutes)
                applyQueueModelWithRelease(model)
                publishIfReady()
                beginSave()
            }
            else -> {
                // Blocks publishing until selectQueue answers with the queue's process.
                loading.setValue(true)
                editScheduleJobRepository.selectQueue(queue)
            }
        }
    }

    private fun submitSchedule() {
        // When the form is invalid, the failure is only logged; neither flag is raised, so the
        // screen gets no repository event.
        if (!isValid(
                triggerType,
                releaseValue,
                queueModel,
                parameterViewModels,
                scheduleName,
                robotSelection
            )
        ) {
            Logger2.error(javaClass.simpleName, "Schedule Job Request is not valid")
            return
        }

        // Stays true until a result, failure or error from the schedule repository reaches
        // resetSubmitting.
        submitting.setValue(true)
        val request = build(
            orchestratorSupportFeatureManager.isFolderProvisioningSupported(),
            orchestratorSupportFeatureManager.isTriggerJobSelectMachineSupported(),
            triggerType,
            releaseValue,
            queueModel,
            repeatSettings,
            parameterViewModels,
            scheduleName,
            robotSelection,
            timezoneValue,
            startCronSettings,
            stopDateSettings,
            calendarValue,
            stopSettings,
            scheduleValue,
            jobPriority,
            jobType
        )

        // Edit mode sends the request together with the loaded schedule's id. Every other mode
        // sends the request without an id.
        if (editMode == JobOperation.EDIT_SCHEDULE) {
            scheduleJobRepository.scheduleJob(request, scheduleValue?.id)
        } else {
            scheduleJobRepository.updateSchedule(request)
        }
    }

    /**
     * Empties both shared selection stores. Runs when the ViewModel is cleared and when the user
     * is refreshed.
     */
    private fun clearSelections() {
        processAndRobotSelectionStorage.clearRelease()
        processAndRobotSelectionStorage.clearSelection()
        processAndRobotSelectionStorage.clearQueue()
        processAndRobotSelectionStorage.clearRobot()
        processAndRobotSelectionStorage.clearMachine()
        scheduleJobSelectionStorage.clear()
    }

    private fun buildParameterItems(): List<ListItem<DetailItemType>> {
        val info = ScheduleJobListInfo(
            triggerType,
            scheduleName,
            timezoneValue,
            releaseValue,
            parameterViewModels,
            queueModel,
            robotSelection,
            startCronSettings,
            calendarValue,
            stopSettings,
            stopDateSettings,
            jobPriority,
            jobType,
            analyticsContext
        )
        // Which items are built depends on editMode as well as on the current properties.
        return ScheduleDetailsItemBuilder(info, orchestratorSupportFeatureManager).buildItems(editMode)
    }

    private fun createDefaultRobotSelection(): ExecutionTarget {
        // Runs during property initialisation, when robotsValue and machineValue are still null.
        // Folder provisioning picks DYNAMIC_ALLOCATION with 1; otherwise ALL_ROBOTS with 0.
        val (type, strategy) = if (orchestratorSupportFeatureManager.isFolderProvisioningSupported()) {
            RobotSelectionType.DYNAMIC_ALLOCATION to 1
        } else {
            RobotSelectionType.ALL_ROBOTS to 0
        }
        return ExecutionTarget(type, strategy, emptyList(), robotsValue, machineValue)
    }

    private fun loadParameters(release: ReleaseValue) {
        // A cache hit returns the stored list object itself. A key mapped to null, or a release
        // with a null id (never stored), gets a fresh list with empty inputs.
        parameterViewModels = if (releaseParameterCache.containsKey(release.id)) {
            releaseParameterCache[release.id] ?: buildParameters(release, "")
        } else {
            buildParameters(release, "")
        }
    }

    private fun beginSave() {
        // The FETCH_TIME_ZONE result clears this flag and republishes (see observeRepositories).
        loading.setValue(true)
        scheduleJobRepository.fetchTimezones()
    }

    private fun resetSubmitting() {
        submitting.setValue(false)
        loading.setValue(false)
    }

    /**
     * Not held back by loading, and it uses setValue, so the validation state updates at once.
     */
    private fun publishViewState() {
        _uiState.setValue(
            validate(
                editMode,
                triggerType,
                scheduleName,
                releaseValue,
                queueModel,
                repeatSettings,
                timezoneValue,
                stopSettings,
                startCronSettings,
                stopDateSettings,
                calendarValue,
                robotSelection,
                parameterViewModels,
                jobPriority,
                jobType,
                scheduleFormState
            )
        )
    }

    private fun persistTriggerType() {
        scheduleJobSelectionStorage.setScheduleTriggerType(triggerType)
    }

    private fun publishIfReady() {
        // Nothing is published while a load is in progress
        if (loading.value != null && loading.value == true) return
        // postValue hands the list to the main thread, so several calls in a row may deliver only
        // the last list, while the validation state below is set at once.
        _parameterItems.postValue(buildParameterItems())
        publishViewState()
        // Caching after every publish keeps the cache entry for the current release pointing at
        // the current list.
        cacheParameters()
    }

    private fun cacheParameters() {
        // Nothing is cached without a release or with a null release id.
        releaseValue?.id?.let { releaseParameterCache[it] = parameterViewModels }
    }

    private fun requestExecutionTarget() {
        // With unattended decoupling support, the target screen opens even without Robots.View.
        if (PermissionRegistry.instance.isPermissionGranted("Robots.View") || orchestratorSupportFeatureManager.isUnattendedDecouplingSupported()) {
            _navigationEvents.setValue(ScheduleState.CancelledState)
        } else {
            _robotsPermissionDenied.setValue(true)
        }
    }

    private fun requestProcessPicker() {
        if (PermissionRegistry.instance.isPermissionGranted("Processes.View")) {
            _navigationEvents.setValue(ScheduleState.IdleState)
        } else {
            _robotsPermissionDenied.setValue(true)
        }
    }

    private fun requestQueuePicker() {
        if (PermissionRegistry.instance.isPermissionGranted("Queues.View")) {
            // A new schedule has no id, so -1 is passed.
            _navigationEvents.setValue(ScheduleState.RepeatState(scheduleValue?.id ?: -1))
        } else {
            _robotsPermissionDenied.setValue(true)
        }
    }

    /**
     * Exposes the relay of the schedule repository's error stream.
     */
    val deleteOperation: LiveData<RetryableError<ScheduleViewModel.ScheduleAction>>
        get() = scheduleJobOperation

    val parameterMismatch: LiveData<Unit?>
        get() = _parameterMismatch

    val editModeEvent: LiveData<JobOperation?>
        get() = _editModeEvent

    val analyticsEvent: LiveData<ScheduleJobEvent?>
        get() = _analyticsEvent

    /**
     * Converts the release's priority label into the icon resource for that priority.
     */
    fun getJobPriorityValue(): Int = JobPriority.fromLabel(releaseValue?.jobPriority).determineIconDrawableResForJobPriorityType()

    /**
     * Returns the loading flag; getSubmittingState returns the submitting flag.
     */
    fun getSubmitting(): LiveData<Boolean> = loading

    fun getScheduleListLive(): LiveData<ApiFailureWithValue<ScheduleViewModel.ScheduleAction>> = scheduleJobListState

    fun getSubmittingState(): LiveData<Boolean> = submitting

    fun getEditOperationsLive(): LiveData<RetryableError<ScheduleViewModel2.FetchStage>> = editScheduleOperation

    fun getScheduleState(): LiveData<ValueHolder<ScheduleViewModel.ScheduleAction>> = scheduleJobState

    fun getEditState(): LiveData<ValueHolder<ScheduleViewModel2.FetchStage>> = editScheduleState

    fun getEditListLive(): LiveData<ApiFailureWithValue<ScheduleViewModel2.FetchStage>> = editScheduleListState

    val parameterChanged: LiveData<StartJobItemWithIndex<DetailItemType>?>
        get() = parameterChangedEvent

    val refreshRequested: LiveData<Unit?>
        get() = _refreshRequested

    val navigationEvents: LiveData<ScheduleState>
        get() = _navigationEvents

    val parameterItems: LiveData<List<ListItem<DetailItemType>>>
        get() = _parameterItems

    val robotsPermissionDenied: LiveData<Boolean>
        get() = _robotsPermissionDenied

    /**
     * Carries the result of updateValidity.
     */
    val jobPriorityChanged: LiveData<Boolean?>
        get() = requestValid

    val isBiometricEnabled: Boolean
        get() = biometricRepository.isBiometricEnabled()

    val hasFeatureEnabled: Boolean
        get() = orchestratorSupportFeatureManager.isUnattendedDecouplingSupported()

    val uiState: LiveData<ScheduleInputValidation>
        get() = _uiState

    override fun onCurrentUserRefreshed() {
        publishIfReady()
    }

    override fun onUnitChanged() {
        // The same provision type only needs a republish; a different one asks the screen to
        // refresh.
        if (provisionType == UserManager.instance.getCurrentFolder?.provisionType) {
            publishIfReady()
        } else {
            _refreshRequested.setValue(Unit)
        }
    }

    override fun onUserRefreshed() {
        // Clears both stores and fetches the timezones again without raising loading, so the
        // publish below is not blocked.
        clearSelections()
        scheduleJobRepository.fetchTimezones()
        publishIfReady()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Only Queues.View is tracked. An update reaches the source in observeSelections only when
        // the value differs.
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Queues.View", queuesViewPermission)
    }

    fun onParameterClicked(type: Any?) {
        // Types that do not match are ignored. Process, queue and execution target go through
        // permission checks first.
        when (type) {
            DetailItemType.PROCESS_BUTTON -> requestProcessPicker()
            DetailItemType.QUEUE -> requestQueuePicker()
            DetailItemType.TRIGGER_CONDITIONS -> _navigationEvents.setValue(ScheduleState.FailedState)
            DetailItemType.TIME_ZONE -> _navigationEvents.setValue(ScheduleState.PausedState)
            DetailItemType.EXECUTION_TARGET -> requestExecutionTarget()
            DetailItemType.TRIGGER -> _navigationEvents.setValue(ScheduleState.StoppedState)
            DetailItemType.NON_WORKING_DAY_RESTRICTIONS -> _navigationEvents.setValue(ScheduleState.CompletedState)
            DetailItemType.STOP_JOB_AFTER -> _navigationEvents.setValue(ScheduleState.SkippedState)
            DetailItemType.DISABLE_SCHEDULE_AT -> _navigationEvents.setValue(ScheduleState.PendingState)
            else -> {}
        }
    }

    fun updateValidity() {
        // true means the current properties differ from the baseline held in scheduleFormState.
        requestValid.setValue(
            scheduleFormState.hasChangedFrom(
                editMode,
                scheduleName,
                releaseValue,
                queueModel,
                repeatSettings,
                timezoneValue,
                stopSettings,
                startCronSettings,
                stopDateSettings,
                calendarValue,
                robotSelection,
                parameterViewModels,
                jobPriority,
                jobType
            )
        )
    }

    fun onParameterValueChanged(key: String?, index: Int?, item: ListItem<DetailItemType>?) {
        // Ignores a call without an adapter position or for an item that is not a parameter.
        if (index == null || item !is ListItem.ParameterItem) return
        // indexOf matches by equality. The value is written into the list in place, so the cached
        // list sees it too.
        val idx = parameterViewModels.indexOf(item.parameterViewModel)
        if (idx > -1) {
            val updated = parameterViewModels[idx]
            updated.parameterValue = key
            parameterViewModels[idx] = updated
            val updatedItem = createParameterItem(updated)
            // Posts one rebuilt item for the given adapter position instead of rebuilding the
            // whole list.
            _parameterUpdated.postValue(StartJobItemWithIndex(updatedItem, index))
        }
    }

    val parameterUpdated: LiveData<StartJobItemWithIndex<DetailItemType>?>
        get() = _parameterUpdated

    fun startFromQueue(queue: QueueDefinitionValue?, analyticsContext: ScheduleJobOriginScreenType?) {
        // Mode and trigger type are set and persisted before the baseline is filled, so
        // pushStateToForm copies them.
        editMode = JobOperation.START_SCHEDULE
        triggerType = if (queue == null) TriggerType.TIME else TriggerType.QUEUE
        this.analyticsContext = analyticsContext
        persistTriggerType()
        pushStateToForm()
        applyQueueDefinition(queue)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the shared stores keeps this form's picks out of the next screen that uses
        // them.
        clearSelections()
    }

    fun startEditing(scheduleValue: ScheduleValue, analyticsContext: ScheduleJobOriginScreenType?) {
        editMode = JobOperation.EDIT_SCHEDULE
        this.scheduleValue = scheduleValue
        scheduleName = scheduleValue.name ?: ""
        triggerType = ScheduleValueHelper.getScheduleType(scheduleValue)
        jobPriority = JobPriority.fromLabel(scheduleValue.jobPriority)
        jobType = RobotType.fromLabel(scheduleValue.runtimeType)
        this.analyticsContext = analyticsContext
        persistTriggerType()
        // Publishing before loading is raised lets the name, priority and job type show at once.
        // After the next line, nothing is published until the snapshot arrives through stateData.
        publishIfReady()
        loading.setValue(true)
        editScheduleJobRepository.loadSchedule(scheduleValue)
    }

    fun setJobPriority(jobPriorityType: JobPriority) {
        jobPriority = jobPriorityType
        publishIfReady()
    }

    fun setJobType(jobType: RobotType) {
        this.jobType = jobType
        publishIfReady()
    }

    fun onParameterUpdated(parameterViewModel: ParameterViewModel, index: Int) {
        // When the parameter is not found, nothing is replaced, but the form is still revalidated
        // and cached.
        val idx = parameterViewModels.indexOf(parameterViewModel)
        if (idx > -1) {
            parameterViewModels[idx] = parameterViewModel
            val list = createParameterItem(parameterViewModel)
            parameterChangedEvent.postValue(StartJobItemWithIndex(list, index))
        }
        publishViewState()
        cacheParameters()
    }

    fun emitPrematureExit() {
        // Records the exit with the current mode, target type, trigger type, origin screen and
        // priority.
        _analyticsEvent.setValue(
            ScheduleJobEvent(
                editMode,
                ScheduleJobResultType.PREMATURE_EXIT,
                toAnalyticsRobotSelectionType(robotSelection.robotSelectionType, orchestratorSupportFeatureManager.isFolderProvisioningSupported()),
                toAnalyticsTriggerType(triggerType),
                analyticsContext,
                toAnalyticsPriority(orchestratorSupportFeatureManager.isJobPrioritySupported(), jobPriority.value)
            )
        )
    }

    fun emitEditModeChange() {
        _editModeEvent.setValue(editMode)
    }

    fun submit() {
        submitSchedule()
    }

    fun emitCompleted() {
        // Same fields as emitPrematureExit, reported with the COMPLETED result.
        _analyticsEvent.setValue(
            ScheduleJobEvent(
                editMode,
                ScheduleJobResultType.COMPLETED,
                toAnalyticsRobotSelectionType(robotSelection.robotSelectionType, orchestratorSupportFeatureManager.isFolderProvisioningSupported()),
                toAnalyticsTriggerType(triggerType),
                analyticsContext,
                toAnalyticsPriority(orchestratorSupportFeatureManager.isJobPrioritySupported(), jobPriority.value)
            )
        )
    }

    fun setScheduleName(text: String, index: Int) {
        // Revalidates and posts only the name field at the given position; the full list is not
        // rebuilt.
        scheduleName = text
        publishViewState()
        val nameField = createNameField(scheduleName, R.string.schedule_name_hint)
        parameterChangedEvent.postValue(StartJobItemWithIndex(nameField, index))
    }

    fun setTriggerTypeAndRefresh(triggerType: TriggerType) {
        // The trigger type is persisted to the store before the list is rebuilt.
        this.triggerType = triggerType
        persistTriggerType()
        publishIfReady()
    }
}
