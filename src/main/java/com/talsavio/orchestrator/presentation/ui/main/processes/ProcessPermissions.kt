/*
 * Holds the view, edit and delete permissions for processes as boolean LiveData, and combines edit
 * and delete with the feature manager's settable-name support into one ProcessActionsPermissions
 * state for the detail screen. updatePermissions pushes changed permission values into the three
 * LiveData. While detailState has an active observer, a change to edit or delete fires the
 * matching inner observer, which rebuilds the whole state. publishState builds the same state on
 * demand from the current values.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.process.detail.ProcessActionsPermissions

class ProcessPermissions(orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager) {
    private val featureManager = orchestratorSupportFeatureManager
    private val canView = createPermissionLiveData("Processes.View")
    private val canEdit = createPermissionLiveData("Processes.Edit")
    private val canDelete = createPermissionLiveData("Processes.Delete")
    /**
     * MediatorLiveData observes its sources only while it has an active observer, so this state is
     * rebuilt from source changes only during that time.
     */
    private val detailState = MediatorLiveData<ProcessActionsPermissions>()

    init {
        // Only delete and edit are sources here, so a change to canView alone never rebuilds the
        // detail state.
        detailState.addSource(canDelete, ViewObserver())
        detailState.addSource(canEdit, EditObserver())
    }

    /**
     * A value that is still null counts as not allowed, because only an exact true passes this
     * check.
     */
    fun isEditAllowed() = canEdit.value == true

    fun isDeleteAllowed() = canDelete.value == true

    fun getCanEdit(): LiveData<Boolean> = canEdit

    fun getCanView(): LiveData<Boolean> = canView

    fun getDetailState(): LiveData<ProcessActionsPermissions> = detailState

    fun updatePermissions(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Processes.View", canView)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Processes.Edit", canEdit)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Processes.Delete", canDelete)
    }

    fun publishState() {
        detailState.value = ProcessActionsPermissions(
            featureManager.supportsSettableProcessName(),
            isEditAllowed(),
            isDeleteAllowed()
        )
    }

    // Reacts to changes of the delete permission
    private inner class ViewObserver : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            if (value != null) {
                // The changed delete value comes from the callback, and the other two fields are
                // read fresh, so each emission is a complete state.
                detailState.value = ProcessActionsPermissions(
                    featureManager.supportsSettableProcessName(),
                    isEditAllowed(),
                    value
                )
            }
        }
    }

    private inner class EditObserver : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            if (value != null) {
                detailState.value = ProcessActionsPermissions(
                    featureManager.supportsSettableProcessName(),
                    value,
                    isDeleteAllowed()
                )
            }
        }
    }
}
