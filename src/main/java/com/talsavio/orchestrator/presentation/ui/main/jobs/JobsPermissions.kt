/*
 * Defines jobs-screen permission checks: synchronous can* queries, LiveData streams for observers,
 * and onPermissionsChanged, which takes a new permission list so the streams can be refreshed.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.misc.PermissionValue

interface JobsPermissions {

    fun canViewJobs(): Boolean
    fun canViewRobots(): Boolean
    fun canViewLogs(): Boolean
    fun canCreateJobs(): Boolean
    fun canUseScheduling(): Boolean
    fun canViewExecutionMedia(): Boolean

    fun canViewSubFolders(): Boolean

    val jobsViewPermission: LiveData<Boolean>

    val subFoldersPermission: LiveData<Boolean>

    val logsViewPermission: LiveData<Boolean>
    val executionMediaPermission: LiveData<Boolean>
    val schedulingPermission: LiveData<Boolean>

    fun onPermissionsChanged(newPermissions: List<PermissionValue>)
}
