/*
 * Backs the robot details screen. setRobotDetails stores the robot fields and builds the list of
 * detail rows, and a MediatorLiveData rebuilds that list whenever the machines-view or logs-view
 * permission flag changes. Permission updates reach the shared tracker through
 * onPermissionsChanged. User actions come back to the view as events: copying the name, opening
 * the machine filter, sharing to Studio, or dismissing the screen after a user refresh.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.share.ShareIntents

class RobotDetailsViewModel(
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val robotsPermissionTracker: RobotsPermissionTracker
) : UserAwareViewModel() {

    /**
     * These fields keep their defaults until setRobotDetails runs. A rebuild triggered by a
     * permission source before then renders empty text, and onConfirmMachine treats id 0 as no
     * machine.
     */
    private var machineId = 0
    private var machineName = ""
    private var robotName = ""
    private var robotUsername = ""
    private var robotType = ""
    private var robotDescription = ""
    private var hostingType = ""

    private val _detailItems = MediatorLiveData<List<DetailItem<RobotInfoType>>>()
    val detailItems: LiveData<List<DetailItem<RobotInfoType>>>
        get() = _detailItems

    private val _dismissEvent = SingleLiveEvent<Boolean>()
    val dismissEvent: LiveData<Boolean>
        get() = _dismissEvent

    private val _missingMachineEvent = SingleLiveEvent<Boolean>()
    val missingMachineEvent: LiveData<Boolean>
        get() = _missingMachineEvent

    private val _machineFilterEvent = SingleLiveEvent<MachineDetailsLaunchInfo>()
    val machineFilterEvent: LiveData<MachineDetailsLaunchInfo>
        get() = _machineFilterEvent

    private val _intentEvent = SingleLiveEvent<Intent>()
    val intentEvent: LiveData<Intent>
        get() = _intentEvent

    private val _robotNameLiveData = SingleLiveEvent<String>()
    val robotNameLiveData: LiveData<String>
        get() = _robotNameLiveData

    val robotsViewPermission: LiveData<Boolean>
        get() = robotsPermissionTracker.robotsViewLiveData

    /**
     * These sources are observed only while detailItems has an active observer. The lambda ignores
     * the emitted value, and buildDetailItems reads the flags through the can* methods instead.
     */
    init {
        _detailItems.addSource(robotsPermissionTracker.machinesViewLiveData) {
            refreshDetails()
        }
        _detailItems.addSource(robotsPermissionTracker.logsViewLiveData) {
            refreshDetails()
        }
    }

    private fun refreshDetails() {
        buildDetailItems()
    }

    /**
     * Rows always come in the order machine, name, username, type, description. The logs row is
     * appended last, and only when the logs-view flag is true. A new factory is created for each
     * build.
     */
    private fun buildDetailItems() {
        val detailItemFactory = RobotDetailItemFactory()

        val details = mutableListOf<DetailItem<RobotInfoType>>()
        details.add(detailItemFactory.createMachineItem(hostingType, machineName, robotsPermissionTracker.canViewMachines()))
        details.add(detailItemFactory.createNameItem(robotName))
        details.add(detailItemFactory.createUsernameItem(robotUsername))
        details.add(
            detailItemFactory.createTypeItem(
                hostingType,
                robotType,
                orchestratorSupportFeatureManager.isStudioRobotsSupport(),
                orchestratorSupportFeatureManager.isLicenseNPMSupport()
            )
        )
        details.add(detailItemFactory.createDescriptionItem(robotDescription))
        if (robotsPermissionTracker.canViewLogs()) {
            details.add(detailItemFactory.createLogsItem())
        }

        _detailItems.value = details
    }

    /**
     * A refreshed user closes the screen instead of reloading its contents.
     */
    override fun onUserRefreshed() {
        _dismissEvent.value = true
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        robotsPermissionTracker.onPermissionsChanged(changedPermissions)
    }

    fun setRobotDetails(
        machineName: String,
        robotName: String,
        robotUsername: String,
        robotType: String,
        machineId: Int,
        robotDescription: String,
        hostingType: String
    ) {
        this.machineName = machineName
        this.robotName = robotName
        this.robotUsername = robotUsername
        this.robotType = robotType
        this.machineId = machineId
        this.robotDescription = robotDescription
        this.hostingType = hostingType

        buildDetailItems()
    }

    fun onConfirmMachine() {
        // An empty machine name or the default id 0 means no machine is attached, so the
        // missing-machine event fires instead of the filter. For example, name "M1" with id 0
        // still fires the missing-machine event.
        if (machineName.isEmpty() || machineId == 0) {
            _missingMachineEvent.value = true
            return
        }

        _machineFilterEvent.value = MachineDetailsLaunchInfo(machineId, machineName)
    }

    /**
     * The feature flags are read at call time and bundled with the current fields. The resulting
     * Intent is handed to the view as an event to launch.
     */
    fun openInStudio(context: Context) {
        _intentEvent.value = ShareIntents.createRobotShareIntent(
            context,
            RobotShareModel(
                machineName,
                robotName,
                robotUsername,
                robotType,
                robotDescription,
                hostingType,
                orchestratorSupportFeatureManager.isStudioRobotsSupport(),
                orchestratorSupportFeatureManager.isLicenseNPMSupport()
            )
        )
    }

    /**
     * This emits the currently stored name so the view can copy it.
     */
    fun onCopyRobotName() {
        _robotNameLiveData.value = robotName
    }
}
