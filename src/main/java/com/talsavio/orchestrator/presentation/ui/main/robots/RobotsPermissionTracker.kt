/*
 * Defines the permission state shared by robot screens. Callers update it with
 * onPermissionsChanged, observe its five LiveData flags, or read their current values through the
 * matching can* methods.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.misc.PermissionValue

interface RobotsPermissionTracker {

    fun onPermissionsChanged(changedPermissions: List<PermissionValue>)

    val machinesViewLiveData: LiveData<Boolean>
    val logsViewLiveData: LiveData<Boolean>
    val robotsViewLiveData: LiveData<Boolean>

    val manageRobotsLiveData: LiveData<Boolean>
    val manageMachinesLiveData: LiveData<Boolean>

    fun canViewLogs(): Boolean
    fun canManageRobots(): Boolean
    fun canViewMachines(): Boolean
    fun canViewRobots(): Boolean
    fun canManageMachines(): Boolean
}
