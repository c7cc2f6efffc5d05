/*
 * Turns permission updates into boolean LiveData flags for viewing robots, machines and logs, and
 * for managing robots and machines. Each of the three view flags follows one named permission. The
 * two manage flags are built from PermissionsList sets, which are chosen once at construction from
 * the login type and the tenant settings. Callers push updates through onPermissionsChanged, and
 * the can* methods read the current flag values synchronously.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.PermissionsList
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.createPermissionsListLiveData
import com.talsavio.orchestrator.misc.extensions.hasRestrictedRobots
import com.talsavio.orchestrator.misc.extensions.isLegacyTenant
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.updateLiveDataWithPermissions

class DefaultRobotsPermissionTracker(
    private val loginTypeStorage: LoginTypeSource,
    private val orchestratorSettingsManager: WebSettingsProvider
) : RobotsPermissionTracker {

    /**
     * Each view flag is looked up by its permission name in the changed list. Both manage flags
     * are re-evaluated from their stored lists on every call, because that helper is not given the
     * changed list.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Robots.View", robotsViewLiveData)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Machines.View", machinesViewLiveData)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Logs.View", logsViewLiveData)
        updateLiveDataWithPermissions(
            robotPermissions.allRequiredPermissions,
            robotPermissions.optionalRequiredPermissions,
            manageRobotsLiveData
        )
        updateLiveDataWithPermissions(
            machinePermissions.allRequiredPermissions,
            machinePermissions.optionalRequiredPermissions,
            manageMachinesLiveData
        )
    }

    override val machinesViewLiveData = createPermissionLiveData("Machines.View")
    override val logsViewLiveData = createPermissionLiveData("Logs.View")
    override val robotsViewLiveData = createPermissionLiveData("Robots.View")

    /**
     * This must stay above manageRobotsLiveData, because Kotlin runs initializers in declaration
     * order and moving it below would pass a still-null list. The list is computed once, so a
     * later change to the login type or settings does not reach this instance.
     */
    private val robotPermissions: PermissionsList = getRobotPermissions()
    override val manageRobotsLiveData = createPermissionsListLiveData(robotPermissions)

    private val machinePermissions: PermissionsList = getMachinePermissions()
    override val manageMachinesLiveData = createPermissionsListLiveData(machinePermissions)

    /**
     * A flag that has never been set holds null, which is not equal to true, so every can* method
     * reports false until a value arrives.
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

    /**
     * Cloud logins and tenants with restricted robots get only optional entries, Machines.View and
     * Jobs.Create. Otherwise Machines.View is required, and Units.View and SubFolders.View are
     * optional.
     */
    private fun getMachinePermissions(): PermissionsList {
        val isMultiTenant =
            loginTypeStorage.loginType.isCloud || hasRestrictedRobots(orchestratorSettingsManager)
        return if (isMultiTenant) {
            PermissionsList(
                optionalRequiredPermissions = listOf("Machines.View", "Jobs.Create")
            )
        } else {
            PermissionsList(
                allRequiredPermissions = listOf("Machines.View"),
                optionalRequiredPermissions = listOf("Units.View", "SubFolders.View")
            )
        }
    }

    /**
     * This uses the same multi-tenant test as getMachinePermissions. Multi-tenant gets three
     * optional entries. Otherwise Robots.View is required, and only legacy tenants also get
     * Units.View and SubFolders.View as optional entries.
     */
    private fun getRobotPermissions(): PermissionsList {
        val isMultiTenant =
            loginTypeStorage.loginType.isCloud || hasRestrictedRobots(orchestratorSettingsManager)
        return if (isMultiTenant) {
            PermissionsList(
                optionalRequiredPermissions = listOf("Units.View", "SubFolders.View", "Jobs.Create")
            )
        } else {
            if (isLegacyTenant(orchestratorSettingsManager)) {
                PermissionsList(
                    allRequiredPermissions = listOf("Robots.View"),
                    optionalRequiredPermissions = listOf("Units.View", "SubFolders.View")
                )
            } else {
                PermissionsList(
                    allRequiredPermissions = listOf("Robots.View")
                )
            }
        }
    }
}
