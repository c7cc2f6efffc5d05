/*
 * Holds the queue screen's permission flags as LiveData: three flags each tied to one permission
 * key, and two combined flags built from key lists. Callers read current values through the has...
 * checks or observe the exposed LiveData. Changes come in through updatePermissions, which goes
 * over all five flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.createPermissionKeysLiveData
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.updateLiveDataWithPermissions
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent

class QueuePermissions {

    private val processesViewAllowed: MutableLiveData<Boolean> =
        createPermissionLiveData("Processes.View")

    private val queuesViewAllowed: MutableLiveData<Boolean> =
        createPermissionLiveData("Queues.View")

    private val queuesDeleteAllowed: MutableLiveData<Boolean> =
        createPermissionLiveData("Queues.Delete")

    private val createAllowed: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(createPermissions)

    private val editAllowed: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editPermissions)

    /**
     * Each check is true only when the LiveData holds exactly true, so an unset (null) value reads
     * as not permitted.
     */
    fun hasCreatePermission(): Boolean = createAllowed.value == true

    fun hasEditPermission(): Boolean = editAllowed.value == true

    fun hasProcessesView(): Boolean = processesViewAllowed.value == true

    fun hasDeletePermission(): Boolean = queuesDeleteAllowed.value == true

    fun getCreateAllowed(): LiveData<Boolean> = createAllowed

    fun getQueuesViewAllowed(): LiveData<Boolean> = queuesViewAllowed

    /**
     * The single-key flags are matched by key against the changed list, while the two combined
     * flags are recomputed on every call.
     */
    fun updatePermissions(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Processes.View", processesViewAllowed)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Queues.View", queuesViewAllowed)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Queues.Delete", queuesDeleteAllowed)
        // Combined permissions are re-evaluated from their keys, not from the changed list
        updateLiveDataWithPermissions(createPermissions, permissionLiveData = createAllowed)
        updateLiveDataWithPermissions(editPermissions, permissionLiveData = editAllowed)
    }

    /**
     * These key lists are used both when the combined flags are created and when updatePermissions
     * re-evaluates them. Both lists include Queues.View alongside the action key.
     */
    companion object {
        private val createPermissions = listOf("Queues.View", "Queues.Create")
        private val editPermissions = listOf("Queues.View", "Queues.Edit")
    }
}
