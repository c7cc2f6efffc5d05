/*
 * A view model that holds the editable robot/machine selection for a schedule being added and
 * keeps the screen rows in sync with it. On creation it seeds its fields from the stored execution
 * target or from defaults. It then writes robot, sessions and machine into the machine selection
 * store and subscribes to that store and to the permission LiveData. Every source emission or UI
 * action that changes state rebuilds the rows through ScheduleItemBuilder and posts them to items.
 * saveSelection validates by selection type, blanks the fields the type does not use and writes an
 * ExecutionTarget to the schedule store. One-shot events tell the view about completion, denied
 * permissions, validation failures and navigation requests.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.MachineSelectionState

internal class ScheduleSelectionViewModel(
    processAndRobotSelectionStorage: MachineSelectionState,
    scheduleJobSelectionStorage: AddScheduleStore,
    orchestratorSupportFeatureManager: FeatureSet2,
    robotsPermissionTracker: RobotsPermissionTracker
) : UserAwareViewModel() {

    private val processSelectionStorage = processAndRobotSelectionStorage
    private val scheduleSelectionStorage = scheduleJobSelectionStorage
    private val featureManager = orchestratorSupportFeatureManager
    private val permissionTracker = robotsPermissionTracker

    /**
     * The row list doubles as the mediator for all store and permission sources, so the sources
     * are observed only while the view observes the rows.
     */
    private val items = MediatorLiveData<List<ListItem<DetailItemType>>>()
    private val sessionsAvailableEvent = SingleLiveEvent<Unit>()
    private val saveCompletedEvent = SingleLiveEvent<Unit>()
    private val permissionDeniedEvent = SingleLiveEvent<Unit>()
    private val noSessionsEvent = SingleLiveEvent<Unit>()
    private val robotResetEvent = SingleLiveEvent<Unit>()
    private val machineResetEvent = SingleLiveEvent<Unit>()
    private val selectionTypeEvent = SingleLiveEvent<RobotSelectionType>()
    private val canSave = SingleLiveEvent<Boolean>()
    /**
     * These fields are the working copy of the selection; updateCanSave compares them with the
     * stored target.
     */
    private var selectionType: RobotSelectionType
    private var processExecutionTime: Int
    private var sessions: List<SessionValue>
    private var robot: RobotsValue?
    private var machine: BaseMachineValue?
    private val scheduleTriggerType: TriggerType

    init {
        // The stored target is read once here; later changes to it do not update these fields.
        val storedExecutionTarget = scheduleSelectionStorage.getExecutionTarget().value

        // With no stored target and dynamic allocation supported, the start state is
        // DYNAMIC_ALLOCATION, time 1, no sessions, and no robot or machine.
        selectionType = storedExecutionTarget?.robotSelectionType ?: defaultSelectionType()
        processExecutionTime = storedExecutionTarget?.processExecutionTime ?: 1
        sessions = storedExecutionTarget?.robotSelections ?: listOf()
        robot = storedExecutionTarget?.robotUser
        machine = storedExecutionTarget?.currentMachine

        // If no trigger type is stored, TIME is used; the value is fixed for the life of this view
        // model.
        scheduleTriggerType = scheduleJobSelectionStorage.getScheduleTriggerType().value
            ?: TriggerType.TIME

        // addSource callbacks run only while items has an active observer, so the values persisted
        // next reach the setters once the view starts observing.
        bindStorage()
        persistSelections()
        refreshItems()
    }

    // region processSelectionStorage-setter
    private fun setMachineValue(machine: BaseMachineValue?) {
        // A null machine from the store never overwrites the field, but the rows are still
        // rebuilt; clearing goes through clearMachine instead.
        if (machine != null) {
            this.machine = machine
        }
        refreshItems()
    }

    private fun setSessions(sessions: List<SessionValue>?) {
        // A null emission is ignored entirely, and the rows are not rebuilt.
        sessions?.let {
            this.sessions = it
            refreshItems()
        }
    }

    private fun setRobotValue(robot: RobotsValue?) {
        if (robot != null) {
            this.robot = robot
        }
        refreshItems()
    }
    // endregion

    // region processSelectionStorage-clear
    fun clearMachine() {
        // The field is nulled here because setMachineValue ignores null, so a null from the store
        // alone would keep the old machine.
        if (permissionTracker.canManageMachines()) {
            machine = null
            processSelectionStorage.clearMachine()
        } else {
            permissionDeniedEvent.value = Unit
        }
    }

    fun clearRobot() {
        if (permissionTracker.canManageRobots()) {
            robot = null
            processSelectionStorage.clearRobot()
        } else {
            permissionDeniedEvent.value = Unit
        }
    }

    /**
     * Clears store entries only; the local fields stay as they are. Which entries are cleared
     * depends on dynamic allocation support.
     */
    fun resetStorage() {
        if (featureManager.isDynamicAllocationSupported()) {
            processSelectionStorage.clearRobot()
            processSelectionStorage.clearMachine()
        } else {
            processSelectionStorage.clearQueue()
        }
    }
    // endregion

    // region ui-actions
    fun setProcessExecutionTime(processExecutionTime: String) {
        // Empty input becomes 0, which fails DYNAMIC_ALLOCATION validation. Non-numeric or
        // out-of-range text also becomes 0. The rows are not rebuilt
        // here.
        this.processExecutionTime = if (processExecutionTime.isNotEmpty()) {
            processExecutionTime.toIntOrNull() ?: 0
        } else {
            0
        }
    }

    fun setSelectionType(selectionType: RobotSelectionType) {
        this.selectionType = selectionType

        // A rebuild swaps in the rows specific to the new type.
        refreshItems()
    }

    fun onSessionsRequested() {
        if (permissionTracker.canViewRobots()) {
            // This branch runs only for users who can view robots: a null release gives the
            // no-sessions event, and any value gives sessions-available.
            if (processSelectionStorage.observeRelease().value == null) {
                noSessionsEvent.value = Unit
            } else {
                sessionsAvailableEvent.value = Unit
            }
        } else {
            permissionDeniedEvent.value = Unit
        }
    }

    fun saveSelection() {
        // Perform simple validation
        val validationResult = isValidSelection()

        if (validationResult) {
            // Blanking first means the stored target carries only what the type uses; for example,
            // SPECIFIC_TYPE is saved with time 0 and the selected sessions, while robot and
            // machine are kept. The working fields are changed too.
            resetSelectionFields()
            scheduleSelectionStorage.setExecutionTarget(
                ExecutionTarget(
                    selectionType,
                    processExecutionTime,
                    sessions,
                    robot,
                    machine
                )
            )
            saveCompletedEvent.value = Unit
        } else {
            // Report the selection type that failed validation
            selectionTypeEvent.value = selectionType
        }
    }

    fun requestMachineClear() {
        // Only the request is gated and signalled here; clearMachine checks the permission again.
        if (permissionTracker.canManageMachines()) {
            machineResetEvent.value = Unit
        } else {
            permissionDeniedEvent.value = Unit
        }
    }

    fun requestRobotClear() {
        if (permissionTracker.canManageRobots()) {
            robotResetEvent.value = Unit
        } else {
            permissionDeniedEvent.value = Unit
        }
    }

    // endregion

    // region logic-helpers
    private fun refreshItems() {
        // Permissions and feature flags are read on every rebuild, so changes to them take effect
        // on the next call.
        val itemList = ScheduleItemBuilder.buildItems(
            scheduleTriggerType = scheduleTriggerType,
            selectionType = selectionType,
            processExecutionTime = processExecutionTime,
            currentRobotSelections = sessions,
            canViewRobots = permissionTracker.canViewRobots(),
            robot = robot,
            machine = machine,
            isSpecificRobotsEnabled = featureManager.isUnattendedDecouplingSupported(),
            isDynamicAllocationEnabled = featureManager.isDynamicAllocationSupported(),
            isExecuteOnAMachineEnabled = featureManager.isMachineSelectionSupported()
        )

        // postValue allows calls from any thread; the view gets the value later on the main
        // thread.
        items.postValue(itemList)
    }

    private fun resetSelectionFields() {
        // ALL_ROBOTS drops both time and sessions, SPECIFIC_TYPE drops the time, and
        // DYNAMIC_ALLOCATION drops the sessions.
        when (selectionType) {
            RobotSelectionType.ALL_ROBOTS -> {
                processExecutionTime = 0
                sessions = listOf()
            }

            RobotSelectionType.SPECIFIC_TYPE -> {
                processExecutionTime = 0
            }

            RobotSelectionType.DYNAMIC_ALLOCATION -> {
                sessions = listOf()
            }
        }
    }

    /**
     * For example, DYNAMIC_ALLOCATION with time 0, which empty input produces, fails, and
     * SPECIFIC_TYPE with no sessions fails.
     */
    private fun isValidSelection(): Boolean {
        return when (selectionType) {
            RobotSelectionType.ALL_ROBOTS -> true
            RobotSelectionType.SPECIFIC_TYPE -> sessions.isNotEmpty()
            RobotSelectionType.DYNAMIC_ALLOCATION -> processExecutionTime > 0
        }
    }

    fun updateCanSave() {
        // With nothing stored, the state is compared against the start defaults; otherwise it is
        // compared against the stored target.
        if (scheduleSelectionStorage.getExecutionTarget().value == null) {
            canSave.value = hasChanges()
        } else {
            canSave.value = isSameAsStored()
        }
    }

    private fun hasChanges(): Boolean {
        // In dynamic mode the default is no robot, no machine and time 1; the selection type and
        // sessions are ignored here.
        return if (featureManager.isDynamicAllocationSupported()) {
            robot != null ||
                    machine != null ||
                    processExecutionTime != 1
        } else {
            // In legacy mode only a change from the ALL_ROBOTS default counts.
            selectionType != RobotSelectionType.ALL_ROBOTS
        }
    }

    /**
     * If selection differs from stored - can save
     */
    private fun isSameAsStored(): Boolean {
        val storedExecutionTarget = scheduleSelectionStorage.getExecutionTarget().value

        // The fallbacks of 1 and an empty list match init, so a freshly loaded view model returns
        // false until something is edited.
        return  !(selectionType == storedExecutionTarget?.robotSelectionType
                && processExecutionTime == (storedExecutionTarget?.processExecutionTime ?: 1)
                && sessions == (storedExecutionTarget?.robotSelections ?: listOf<SessionValue>())
                && robot == storedExecutionTarget?.robotUser
                && machine == storedExecutionTarget?.currentMachine)
    }

    // endregion

    // region helpers
    private fun defaultSelectionType(): RobotSelectionType {
        return if (featureManager.isDynamicAllocationSupported()) {
            RobotSelectionType.DYNAMIC_ALLOCATION
        } else {
            RobotSelectionType.ALL_ROBOTS
        }
    }

    private fun persistSelections() {
        // Robot and machine are written only when set; sessions are always written, even when
        // empty.
        robot?.let { robot ->
            processSelectionStorage.setRobot(robot)
        }

        processSelectionStorage.setSessions(sessions)

        machine?.let { machine ->
            processSelectionStorage.setSelectedMachine(machine)
        }
    }

    private fun bindStorage() {
        // Store emissions go through the setters, which guard against null; permission sources
        // only rebuild the rows.
        items.addSource(processSelectionStorage.observeSessions()) { setSessions(it) }
        items.addSource(processSelectionStorage.observeRobot()) { setRobotValue(it) }
        items.addSource(processSelectionStorage.observeMachine()) { setMachineValue(it) }
        items.addSource(permissionTracker.robotsViewLiveData) { refreshItems() }
        items.addSource(permissionTracker.manageRobotsLiveData) { refreshItems() }
        items.addSource(permissionTracker.manageMachinesLiveData) { refreshItems() }
    }
    // endregion

    // region view-model-refresh
    override fun onUserRefreshed() {
        // A user refresh raises the same event as a successful save.
        saveCompletedEvent.value = Unit
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Permission changes go to the tracker; any change it posts to the three LiveData bound in
        // bindStorage rebuilds the rows.
        permissionTracker.onPermissionsChanged(changedPermissions)
    }
    // endregion

    val getCanSave: LiveData<Boolean> = canSave
    /**
     * Read-only views of the private events and rows for the view to observe.
     */
    val getSaveCompleted: LiveData<Unit> = saveCompletedEvent
    val getPermissionDenied: LiveData<Unit> = permissionDeniedEvent
    val getSelectionTypeEvent: LiveData<RobotSelectionType> = selectionTypeEvent
    val getNoSessions: LiveData<Unit> = noSessionsEvent
    val getItems: LiveData<List<ListItem<DetailItemType>>> = items
    val machineReset: LiveData<Unit> = machineResetEvent
    val robotReset: LiveData<Unit> = robotResetEvent
    val sessionsAvailable: LiveData<Unit> = sessionsAvailableEvent
}
