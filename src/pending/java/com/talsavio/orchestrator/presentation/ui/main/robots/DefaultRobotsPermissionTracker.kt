package com.talsavio.orchestrator.presentation.ui.main.robots

import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.PermissionsList
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.createPermissionsListLiveData
import com.talsavio.orchestrator.misc.extensions.isMultiTenant
import com.talsavio.orchestrator.misc.extensions.isUnitsEnabled
import com.talsavio.orchestrator.misc.updatePermissionLiveData
import com.talsavio.orchestrator.misc.updatePermissionsListLiveData

/**
 * The manage permission lists are chosen once at construction from the login type and settings. A
 * later change to either is not picked up by this instance.
 */
class DefaultRobotsPermissionTracker(
    private val loginTypeStorage: LoginTypeSource,
    private val orchestratorSettingsManager: WebSettingsProvider
) : RobotsPermissionTracker {

    /**
     * The three view permissions are matched by name. The two manage values are recomputed from
     * the lists fixed at construction.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.updatePermissionLiveData("Robots.View", robotsViewLiveData)
        changedPermissions.updatePermissionLiveData("Machines.View", machinesViewLiveData)
        changedPermissions.updatePermissionLiveData("Logs.View", logsViewLiveData)
        updatePermissionsListLiveData(
            robotPermissions.requiredPermissions,
            robotPermissions.optionalRequiredPermissions,
            manageRobotsLiveData
        )
        updatePermissionsListLiveData(
            machinePermissions.requiredPermissions,
            machinePermissions.optionalRequiredPermissions,
            manageMachinesLiveData
        )
    }

    /**
     * Properties initialize in declaration order. robotPermissions and machinePermissions must
     * stay above the LiveData built from them.
     */
    override val machinesViewLiveData = "Machines.View".createPermissionLiveData()
    override val logsViewLiveData = "Logs.View".createPermissionLiveData()
    override val robotsViewLiveData = "Robots.View".createPermissionLiveData()

    private val robotPermissions: PermissionsList = getRobotPermissions()
    override val manageRobotsLiveData = robotPermissions.createPermissionsListLiveData()

    private val machinePermissions: PermissionsList = getMachinePermissions()
    override val manageMachinesLiveData = machinePermissions.createPermissionsListLiveData()

    /**
     * A null value, meaning not yet set, counts as denied. The same applies to every can* method.
     */
    override fun canViewLogs(): Boolean {
        return logsViewLiveData.value == true
    }

    override fun canManageRobots(): Boolean {
        return manageRobotsLiveData.value == true
    }

    override fun canViewMachines(): Boolean {
        return machinesViewLiveData.value == true
    }

    override fun canViewRobots(): Boolean {
        return robotsViewLiveData.value == true
    }

    override fun canManageMachines(): Boolean {
        return manageMachinesLiveData.value == true
    }

    private fun getMachinePermissions(): PermissionsList {
        // A standard login is treated the same as a multi-tenant setting.
        val isMultiTenant =
            loginTypeStorage.getLoginType().isStandard() || orchestratorSettingsManager.isMultiTenant()
        return if (isMultiTenant) {
            // In multi-tenant mode nothing is required, and Machines.View and Jobs.Create are
            // listed only as optional.
            PermissionsList(
                optionalRequiredPermissions = listOf("Machines.View", "Jobs.Create")
            )
        } else {
            // Otherwise Machines.View is required, with unit and subfolder view as optional.
            PermissionsList(
                requiredPermissions = listOf("Machines.View"),
                optionalRequiredPermissions = listOf("Units.View", "SubFolders.View")
            )
        }
    }

    private fun getRobotPermissions(): PermissionsList {
        val isMultiTenant =
            loginTypeStorage.getLoginType().isStandard() || orchestratorSettingsManager.isMultiTenant()
        return if (isMultiTenant) {
            PermissionsList(
                optionalRequiredPermissions = listOf("Units.View", "SubFolders.View", "Jobs.Create")
            )
        } else {
            // With units enabled, Units.View and SubFolders.View are added as optional alongside
            // the required Robots.View.
            if (orchestratorSettingsManager.isUnitsEnabled()) {
                PermissionsList(
                    requiredPermissions = listOf("Robots.View"),
                    optionalRequiredPermissions = listOf("Units.View", "SubFolders.View")
                )
            } else {
                // Without units, Robots.View alone decides.
                PermissionsList(
                    requiredPermissions = listOf("Robots.View")
                )
            }
        }
    }
}
