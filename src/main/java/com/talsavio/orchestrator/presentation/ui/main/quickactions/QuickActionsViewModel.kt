/*
 * Works out which quick action sections the current user may see and publishes the list as live
 * data. Tasks need both feature support and a task role from its own TaskUserViewModel, while
 * processes and jobs both need scheduling rights. The list is rebuilt once at creation, again when
 * either source emits a non-null value, and when the unit changes. An empty result fires a close
 * event instead.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.extensions.contentEquals
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel

class QuickActionsViewModel(
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val jobPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    private val selectionStore = TaskUserViewModel()

    /**
     * Live data representing current quick action sections list.
     */
    private val sectionsLiveData = MediatorLiveData<List<QuickActionSection>>()

    /**
     * Event emitted when no quick action section can be shown.
     */
    private val closeEventLiveData = SingleLiveEvent<Unit>()

    init {
        observeSources()
        rebuildTabs()
    }

    private fun observeSources() {
        // MediatorLiveData only listens to sources while sections has an active observer, so these
        // rebuilds run only while observed.
        sectionsLiveData.addSource(jobPermissionTracker.schedulingPermission) {
            it ?: return@addSource
            rebuildTabs()
        }

        sectionsLiveData.addSource(selectionStore.getTaskUserLiveData()) {
            it ?: return@addSource
            rebuildTabs()
        }
    }

    private fun canShowTasks(): Boolean {
        return orchestratorSupportFeatureManager.supportsTasks() && selectionStore.hasTaskRole()
    }

    /**
     * With tasks allowed and scheduling allowed the list is TASKS, PROCESSES, JOBS; with
     * scheduling only it is PROCESSES, JOBS. An empty list leaves the previous sections value in
     * place.
     */
    private fun rebuildTabs() {
        val sections = ArrayList<QuickActionSection>(2)

        if (canShowTasks()) {
            sections += QuickActionSection.TASKS
        }

        if (jobPermissionTracker.canUseScheduling()) {
            sections += QuickActionSection.PROCESSES
            sections += QuickActionSection.JOBS
        }

        when {
            // If no rights to view any of the quick actions.
            sections.isEmpty() -> closeEventLiveData.value = Unit
            // Update value only if rebuilt is different than the previous value.
            !sections.contentEquals(sectionsLiveData.value) ->
                sectionsLiveData.postValue(sections)
        }
    }

    override fun onUnitChanged() {
        rebuildTabs()
    }

    /**
     * Rebuilds nothing directly; tabs change only if these calls make an observed source emit.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        jobPermissionTracker.onPermissionsChanged(changedPermissions)
        selectionStore.refreshPermissions()
    }

    fun isAvailable(): Boolean = orchestratorSupportFeatureManager.supportsTaskCount()

    val sections: LiveData<List<QuickActionSection>>
        get() = sectionsLiveData

    val closeEvent: LiveData<Unit>
        get() = closeEventLiveData

    /**
     * Ordinals serve as the pager's item ids, so reordering changes them.
     */
    enum class QuickActionSection {
        TASKS,
        PROCESSES,
        JOBS
    }
}
