/*
 * Holds the current user's task permissions and the task role derived from them. The constructor
 * reads four grants from PermissionRegistry into a TaskFlags and resolves the first role.
 * refreshPermissions later rereads the same grants and may replace the role, which observers see
 * through the LiveData. hasUserChanged wraps a refresh to report whether the role moved.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.resolveTaskRole
import com.talsavio.orchestrator.presentation.ui.main.TaskNotificationHelper

class TaskUserViewModel {
    private val permissions: TaskFlags
    private val taskUser: MutableLiveData<TaskUserType>

    init {
        val registry = PermissionRegistry.instance
        // Argument order is view, edit, assignment-create, delete. refreshPermissions writes the
        // same grants through isVisible, enabled, loaded and isSelected, so both places
        // must keep this mapping.
        permissions = TaskFlags(
            registry.isPermissionGranted("Tasks.View"),
            registry.isPermissionGranted("Tasks.Edit"),
            registry.isPermissionGranted("TaskAssignment.Create"),
            registry.isPermissionGranted("Tasks.Delete"),
        )
        taskUser = MutableLiveData(resolveTaskRole(permissions))
    }

    fun getTaskUser(): TaskUserType {
        // A null LiveData value is reported as TASK_UNAVAILABLE_USER, so callers never receive
        // null.
        return taskUser.value ?: TaskUserType.TASK_UNAVAILABLE_USER
    }

    fun getTaskUserLiveData(): LiveData<TaskUserType> = taskUser

    /**
     * Returns the flag that refreshPermissions fills from the Tasks.Delete grant.
     */
    fun hasPermissions() = permissions.isSelected

    fun hasTaskRole(): Boolean {
        val taskUserType = taskUser.value
        return taskUserType == TaskUserType.TASK_ADMIN || taskUserType == TaskUserType.TASK_USER
    }

    fun hasUserChanged(): Boolean {
        val originalTaskUser = getTaskUser()
        // The role is captured before the refresh so it can be compared with the result. As a side
        // effect, this call updates the flags and may also update the role.
        refreshPermissions()
        return originalTaskUser != getTaskUser()
    }

    fun refreshPermissions() {
        val registry = PermissionRegistry.instance
        permissions.isVisible = registry.isPermissionGranted("Tasks.View")
        permissions.enabled = registry.isPermissionGranted("Tasks.Edit")
        permissions.loaded = registry.isPermissionGranted("TaskAssignment.Create")
        permissions.isSelected = registry.isPermissionGranted("Tasks.Delete")
        // The role is recomputed only when this check passes; otherwise the flags change but the
        // observed role stays the same. Assigning value must happen on the main thread.
        if (TaskNotificationHelper.isNotTaskUser(taskUser.value, permissions)) {
            taskUser.value = resolveTaskRole(permissions)
        }
    }
}
