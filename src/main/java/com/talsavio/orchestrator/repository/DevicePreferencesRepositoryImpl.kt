/*
 * Stores two task sort choices as integer ordinals of TaskSortType: selectItem and getSortType
 * write and read the quick-action choice, while deselectItem and getDetails write and read the
 * task-overview choice.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.preferences.d.AppSettings

class DevicePreferencesRepositoryImpl(
    private val devicePreferenceStorage: AppSettings,
) : ListSelectionController {

    override fun getSortType(): TaskSortType {
        val value = devicePreferenceStorage.getQuickActionTaskSortSelection()
        // The stored integer is used directly as an index into values(), so an out-of-range value
        // throws.
        return TaskSortType.values()[value]
    }

    override fun selectItem(value: Int) {
        devicePreferenceStorage.setQuickActionTaskSortSelection(value)
    }

    override fun deselectItem(value: Int) {
        devicePreferenceStorage.setTaskOverviewTaskSortSelection(value)
    }

    override fun getDetails(): TaskSortType {
        val value = devicePreferenceStorage.getTaskOverviewTaskSortSelection()
        return TaskSortType.values()[value]
    }
}
