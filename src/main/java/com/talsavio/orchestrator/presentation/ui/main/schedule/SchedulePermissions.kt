/*
 * Keeps one Boolean LiveData per schedule permission group and answers whether the user may view,
 * create, edit or delete schedules. Each LiveData is built from a key list held in the companion.
 * updatePermissions refreshes all eleven. The can* methods read their current values, with create
 * and queue edit also gated by OrchestratorSupportFeatureManager and by UserManager.instance
 * manual provisioning.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.createPermissionKeysLiveData
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.updateLiveDataWithPermissions
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent

/**
 * The LiveData fields sit below updatePermissions but are still set during construction in
 * declaration order. The companion lists they read exist before any instance.
 */
class SchedulePermissions(
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) {
    /**
     * A null value counts as false through == true. With triggers and time triggers supported, a
     * user not manually provisioned and queue triggers unsupported, the result is false whatever
     * createWithProcessData holds. Without trigger support only createScheduleData matters.
     */
    fun canCreateSchedule(): Boolean =
        if (orchestratorSupportFeatureManager.isTriggersSupported()) {
            (isSchedulingAvailable() || orchestratorSupportFeatureManager.isQueueTriggerSupported()) &&
            createWithProcessData.value == true
        } else {
            createScheduleData.value == true
        }

    /**
     * Same availability gate as the trigger branch of canCreateSchedule, followed by the queue
     * edit permission.
     */
    fun canEditWithQueue(): Boolean =
        (isSchedulingAvailable() || orchestratorSupportFeatureManager.isQueueTriggerSupported()) &&
        editWithQueueData.value == true

    fun canEditWithRobot(): Boolean =
        editWithRobotData.value == true

    fun canEditWithProcess(): Boolean =
        editWithProcessData.value == true

    fun canEditSchedule(): Boolean =
        editScheduleData.value == true

    fun canDeleteSchedule(): Boolean =
        deleteScheduleData.value == true

    fun canEditBasic(): Boolean =
        editBasicData.value == true

    /**
     * The LiveData is chosen per call from current trigger support, so an observer stays on that
     * object afterwards. It carries only the permission value, not the availability gate in
     * canCreateSchedule.
     */
    fun createScheduleLiveData(): LiveData<Boolean> =
        if (orchestratorSupportFeatureManager.isTriggersSupported()) {
            createWithProcessData
        } else {
            createScheduleData
        }

    fun editWithQueueLiveData(): LiveData<Boolean> = editWithQueueData

    val manageScheduleLiveData: LiveData<Boolean>
        get() = manageScheduleData
    fun viewScheduleLiveData(): LiveData<Boolean> = viewScheduleData

    /**
     * Reads the singleton on every call, so a provisioning change shows up in the next can* check
     * without an update.
     */
    private fun isSchedulingAvailable(): Boolean {
        return orchestratorSupportFeatureManager.isTimeTriggerSupported() && UserManager.instance.isManualProvisioned
    }

    /**
     * Only the view permission is looked up in changedPermissions. The other ten calls receive
     * just a key list and their target LiveData.
     */
    fun updatePermissions(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent(
            permissionKey = "Schedules.View",
            permissionLiveData = viewScheduleData
        )
        updateLiveDataWithPermissions(
            permissionKeys = createScheduleFeatures,
            permissionLiveData = createScheduleData
        )
        updateLiveDataWithPermissions(
            permissionKeys = editScheduleFeatures,
            permissionLiveData = editScheduleData
        )
        updateLiveDataWithPermissions(
            permissionKeys = editBasicFeatures,
            permissionLiveData = editBasicData
        )
        updateLiveDataWithPermissions(
            permissionKeys = deleteScheduleFeatures,
            permissionLiveData = deleteScheduleData
        )

        updateLiveDataWithPermissions(
            permissionKeys = manageScheduleFeatures,
            permissionLiveData = manageScheduleData
        )

        updateLiveDataWithPermissions(
            permissionKeys = createWithProcessFeatures,
            permissionLiveData = createWithProcessData
        )
        updateLiveDataWithPermissions(
            permissionKeys = createWithQueueFeatures,
            permissionLiveData = createWithQueueData
        )
        updateLiveDataWithPermissions(
            permissionKeys = editWithProcessFeatures,
            permissionLiveData = editWithProcessData
        )
        updateLiveDataWithPermissions(
            permissionKeys = editWithRobotFeatures,
            permissionLiveData = editWithRobotData
        )
        updateLiveDataWithPermissions(
            permissionKeys = editWithQueueFeatures,
            permissionLiveData = editWithQueueData
        )
    }

    // region Data
    private val viewScheduleData: MutableLiveData<Boolean> =
        createPermissionLiveData("Schedules.View")

    /**
     * Built from the same key list that updatePermissions uses for this LiveData, so start and
     * refresh check one set of keys.
     */
    private val createScheduleData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(createScheduleFeatures)

    private val editScheduleData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editScheduleFeatures)

    private val editBasicData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editBasicFeatures)

    private val deleteScheduleData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(deleteScheduleFeatures)

    private val manageScheduleData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(manageScheduleFeatures)

    private val createWithProcessData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(createWithProcessFeatures)

    private val createWithQueueData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(createWithQueueFeatures)

    private val editWithProcessData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editWithProcessFeatures)

    private val editWithRobotData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editWithRobotFeatures)

    private val editWithQueueData: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(editWithQueueFeatures)
    // endregion

    companion object {
        private val createScheduleFeatures: List<String> = listOf(
            "Schedules.View",
            "Schedules.Create",
            "Robots.View",
            "Processes.View"
        )

        private val editScheduleFeatures: List<String> = listOf(
            "Schedules.View",
            "Schedules.Edit",
            "Robots.View",
            "Processes.View"
        )

        private val editBasicFeatures: List<String> = listOf(
            "Schedules.View",
            "Schedules.Edit"
        )

        private val deleteScheduleFeatures: List<String> = listOf(
            "Schedules.View",
            "Schedules.Delete"
        )

        private val createWithProcessFeatures: List<String> = listOf(
            "Processes.View",
            "Schedules.View",
            "Schedules.Create"
        )

        private val createWithQueueFeatures: List<String> = listOf(
            "Processes.View",
            "Schedules.View",
            "Schedules.Create",
            "Queues.View"
        )

        // Concatenation keeps duplicates: 4 + 2 + 2 entries give eight keys, with Schedules.View
        // three times and Schedules.Edit twice. It must stay below the three lists it joins,
        // because companion properties are set in order.
        private val manageScheduleFeatures: List<String> =
            editScheduleFeatures +
            editBasicFeatures +
            deleteScheduleFeatures

        private val editWithProcessFeatures: List<String> = listOf(
            "Processes.View",
            "Schedules.View",
            "Schedules.Edit"
        )

        private val editWithRobotFeatures: List<String> = listOf(
            "Processes.View",
            "Schedules.View",
            "Schedules.Edit",
            "Robots.View"
        )

        private val editWithQueueFeatures: List<String> = listOf(
            "Processes.View",
            "Schedules.View",
            "Schedules.Edit",
            "Queues.View"
        )
    }
}
