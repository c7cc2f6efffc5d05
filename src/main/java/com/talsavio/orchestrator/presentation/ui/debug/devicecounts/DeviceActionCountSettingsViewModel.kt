/*
 * Turns the stored counts model into the five list rows and routes row actions. The repository's
 * liveCount feeds itemsLiveData, so every store change rebuilds the list. A click either clears
 * the date directly or raises an event that the activity answers with a dialog. Dialog results
 * come back through saveDate and saveCount and reach the repository.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountSetting.SettingType
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import java.util.Date

class DeviceActionCountSettingsViewModel(
    private val deviceActionCountsSettingsRepository: DeviceActionCountRepository,
) : ViewModel() {
    /**
     * liveCount is added as a source once, in init, so later reads of the repository's getter do
     * not add new sources.
     */
    private val itemsLiveData = MediatorLiveData<List<DeviceActionCountSetting>>()
    private val setDateLiveEvent = SingleLiveEvent<DeviceActionCountSetting.SetDateSetting>()
    private val countEditLiveEvent = SingleLiveEvent<DeviceActionCountSetting.CountSetting>()

    init {
        itemsLiveData.addSource(deviceActionCountsSettingsRepository.liveCount) {
            // A null model is ignored, and the list keeps its last value.
            it?.let {
                itemsLiveData.value = buildItems(it)
            }
        }
    }

    /**
     * The row order is fixed: clear date, set date, then the app launch, start job and completed
     * tasks counts. Each count row pairs the last shown pop-up count with the current count.
     */
    private fun buildItems(counts: DeviceActionCountsModel): List<DeviceActionCountSetting> {
        return listOf(
            DeviceActionCountSetting.ClearDateSetting,
            DeviceActionCountSetting.SetDateSetting(counts.lastShownDate),
            DeviceActionCountSetting.CountSetting(
                counts.lastAppLaunchPopUpCount,
                counts.appLaunchCounts,
                type = SettingType.APP_LAUNCH
            ),
            DeviceActionCountSetting.CountSetting(
                counts.lastStartJobPopUpCount,
                counts.startJobCounts,
                type = SettingType.START_JOB
            ),
            DeviceActionCountSetting.CountSetting(
                counts.lastCompletedTaskPopUpCount,
                counts.completedTaskCounts,
                type = SettingType.COMPLETED_TASKS
            )
        )
    }

    val items: LiveData<List<DeviceActionCountSetting>>
        get() = itemsLiveData

    val setDateEvent: LiveData<DeviceActionCountSetting.SetDateSetting>
        get() = setDateLiveEvent

    val countEditEvent: LiveData<DeviceActionCountSetting.CountSetting>
        get() = countEditLiveEvent

    /**
     * Maps the UI type to the store type. For example, START_JOB with "3" and "7" saves (3, 7,
     * START_JOB). CLEAR_DATE and SET_DATE map to null, and then nothing is saved.
     */
    fun saveCount(type: SettingType, lastShownCountString: String, currentCountString: String) {
        val realmType = when (type) {
            SettingType.APP_LAUNCH -> DeviceActionType.APP_LAUNCH
            SettingType.START_JOB -> DeviceActionType.START_JOB
            SettingType.COMPLETED_TASKS -> DeviceActionType.COMPLETED_TASK
            else -> null
        }
        realmType?.let {
            // Input that is not a number is stored as 0
            deviceActionCountsSettingsRepository.saveCount(
                lastShownCountString.toIntOrNull() ?: 0,
                currentCountString.toIntOrNull() ?: 0,
                realmType
            )
        }
    }

    fun saveDate(date: Date) {
        deviceActionCountsSettingsRepository.saveDate(date)
    }

    fun onItemClicked(deviceActionCountSettingItem: DeviceActionCountSetting) {
        when {
            // Uses equality because ClearDateSetting is an object. Clearing writes a null date to
            // the store directly instead of opening a dialog.
            deviceActionCountSettingItem == DeviceActionCountSetting.ClearDateSetting -> {
                deviceActionCountsSettingsRepository.saveDate(null)
            }
            deviceActionCountSettingItem is DeviceActionCountSetting.SetDateSetting -> {
                setDateLiveEvent.value = deviceActionCountSettingItem
            }
            deviceActionCountSettingItem is DeviceActionCountSetting.CountSetting -> {
                countEditLiveEvent.value = deviceActionCountSettingItem
            }
        }
    }
}
