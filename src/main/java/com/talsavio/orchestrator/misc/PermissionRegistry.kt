/*
 * Tracks a fixed set of permission keys and whether each is granted, answers lookups over them,
 * and tells registered listeners which entries changed. updateAvailablePermissions rewrites every
 * entry's flag from a list of granted keys. Every query method reads those flags, so results
 * reflect the last update. Listeners are called synchronously on the thread that runs the update.
 */
package com.talsavio.orchestrator.misc

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Stores the permissions for the user.
 *
 * Additionally, contains several helper methods which aid with simple retrieval
 * of the permissions.
 */
object PermissionRegistry {
    /** The object itself, for callers that read it as [PermissionRegistry.instance]. */
    val instance: PermissionRegistry get() = this


    /**
     * Returns the keys of all granted permissions.
     */
    fun getGrantedPermissions(): List<String> {
        // Results keep the declaration order of the permissions list, not the order of any update.
        return permissions.filter { it.hasPermission }.map { it.permissionKey }
    }

    fun hasEnabledPermissionExcept(permissionsToExclude: List<String>): Boolean {
        // True when at least one granted key is absent from the exclusion list; false when nothing
        // is granted.
        return getGrantedPermissions().any { !permissionsToExclude.contains(it) }
    }

    fun hasAnyGrantedPermission(permissionKeysList: List<String>): Boolean {
        // Keys missing from the registry are ignored, so an empty list or a list of only unknown
        // keys gives false.
        return permissions.filter { permissionKeysList.contains(it.permissionKey) }.any { it.hasPermission }
    }

    fun isPermissionGranted(permissionKey: String): Boolean {
        // An unknown key counts as not granted.
        return permissions.firstOrNull { it.permissionKey == permissionKey }?.hasPermission ?: false
    }

    fun areAllGranted(permissionKeysList: List<String>): Boolean {
        // Unknown keys are skipped rather than counted as denied, so an empty list or one of only
        // unknown keys returns true; for example, ["Jobs.View", "Foo"] depends only on Jobs.View.
        return permissions.filter { permissionKeysList.contains(it.permissionKey) }.all { it.hasPermission }
    }

    fun addListener(listener: PermissionListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PermissionListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    interface PermissionListener {
        fun onPermissionsChanged(changedPermissions: List<PermissionValue>)
    }

    /**
     * Adding the same listener twice keeps one entry, so it is notified once per update.
     */
    private val listeners = CopyOnWriteArraySet<PermissionListener>()

    /**
     * The permissions available to the user. This must be updated each time the user permissions change.
     */
    private val permissions = listOf(
            PermissionValue("License.View"),
            PermissionValue("Machines.Edit"),
            PermissionValue("Logs.View"),
            PermissionValue("Jobs.View"),
            PermissionValue("Robots.View"),
            PermissionValue("Transactions.View"),
            PermissionValue("Machines.View"),
            PermissionValue("Schedules.View"),
            PermissionValue("Alerts.View"),
            PermissionValue("Assets.View"),
            PermissionValue("Queues.Create"),
            PermissionValue("Queues.Delete"),
            PermissionValue("Queues.Edit"),
            PermissionValue("Queues.View"),
            PermissionValue("Processes.View"),
            PermissionValue("Processes.Edit"),
            PermissionValue("Processes.Delete"),
            PermissionValue("Jobs.Create"),
            PermissionValue("Jobs.Edit"),
            PermissionValue("Schedules.Create"),
            PermissionValue("Schedules.Edit"),
            PermissionValue("Schedules.Delete"),
            PermissionValue("Webhooks.View"),
            PermissionValue("Webhooks.Edit"),
            PermissionValue("Webhooks.Create"),
            PermissionValue("Webhooks.Delete"),
            PermissionValue("Tasks.View"),
            PermissionValue("Tasks.Edit"),
            PermissionValue("Tasks.Create"),
            PermissionValue("Tasks.Delete"),
            PermissionValue("TaskAssignment.Create"),
            PermissionValue("ExecutionMedia.View"),
            PermissionValue("Units.View"),
            PermissionValue("SubFolders.View")
    )

    /**
     * Marks each permission as granted if its key is listed in [newAvailablePermissionsKeyList],
     * otherwise as not granted, and notifies listeners about the permissions whose value changed.
     */
    fun updateAvailablePermissions(newAvailablePermissionsKeyList: List<String>) {
        // Input keys not in the registry are ignored, and duplicate input keys have no effect
        // because only contains is checked.
        val changedPermissions = ArrayList<PermissionValue>()
        for (permission in permissions) {
            val prevVal = permission.hasPermission
            val newVal = newAvailablePermissionsKeyList.contains(permission.permissionKey)
            if (prevVal != newVal) {
                // The entry is collected before its flag is written, but it is the same object, so
                // listeners see the new value.
                changedPermissions.add(permission)
            }
            permission.hasPermission = newVal
        }
        // Listeners are called even when nothing changed, and then they receive an empty list.
        notifyListeners(changedPermissions)
    }

    private fun notifyListeners(changedPermissionsList: List<PermissionValue>) {
        synchronized(listeners) {
            // Callbacks run while the listeners lock is held, so another thread adding or removing
            // a listener waits until every callback returns.
            for (listener in listeners) {
                listener.onPermissionsChanged(changedPermissionsList)
            }
        }
    }
}
