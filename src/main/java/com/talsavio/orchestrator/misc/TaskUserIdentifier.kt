/*
 * Derives a task role from three permissions, Tasks.View, Tasks.Edit and TaskAssignment.Create,
 * packed in that order into TaskFlags and mapped by resolveTaskRole. The current role comes from
 * PermissionRegistry. updateWebhooksIfNecessary compares that role with the role a new permission
 * list would give.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskFlags
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

fun getCurrentTaskRole(): TaskUserType {
    val tasksEnabledPermissions: PermissionRegistry = PermissionRegistry.instance
    return resolveTaskRole(
        TaskFlags(
            tasksEnabledPermissions.isPermissionGranted("Tasks.View"),
            tasksEnabledPermissions.isPermissionGranted("Tasks.Edit"),
            tasksEnabledPermissions.isPermissionGranted("TaskAssignment.Create")
        )
    )
}

private fun isTaskRoleChanged(permissions: List<String>): Boolean {
    val tasksEnabledPermissions: PermissionRegistry = PermissionRegistry.instance
    val currentRole = TaskFlags(
        tasksEnabledPermissions.isPermissionGranted("Tasks.View"),
        tasksEnabledPermissions.isPermissionGranted("Tasks.Edit"),
        tasksEnabledPermissions.isPermissionGranted("TaskAssignment.Create")
    )
    val newRole = TaskFlags(
        permissions.contains("Tasks.View"),
        permissions.contains("Tasks.Edit"),
        permissions.contains("TaskAssignment.Create")
    )

    // Only a change of resolved role counts; different flags that resolve to the same role return
    // false.
    return resolveTaskRole(currentRole) != resolveTaskRole(newRole)
}

fun resolveTaskRole(taskPermissions: TaskFlags): TaskUserType {
    // The checks run in order, so flags meeting several conditions get the first matching role.
    return when {
        taskPermissions.isFullyEnabled -> TaskUserType.TASK_ADMIN
        taskPermissions.isPartiallyEnabled -> TaskUserType.TASK_USER
        taskPermissions.isVisible -> TaskUserType.TASK_VIEWER
        else -> TaskUserType.TASK_UNAVAILABLE_USER
    }
}

suspend fun updateWebhooksIfNecessary(
    permissions: List<String>,
    webHookDispatcher: WebHookNotificationProcessor
) {
    // The old role is read from the registry at call time, so if the registry already grants
    // exactly the new permissions, no change is seen and checkConnection is skipped.
    if (isTaskRoleChanged(permissions)) {
        webHookDispatcher.checkConnection()
    }
}
