package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.preferences.d.AppSettings

class DevicePreferencesRepositoryImpl(
    private val devicePreferenceStorage: AppSettings,
) : ListSelectionController {

    override fun getSelection(): TaskSortType {
        val value = devicePreferenceStorage.quickActionTaskSortSelection
        // The stored value is an index into TaskSortType.values(). An out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        return TaskSortType.values()[value]
    }

    override fun selectItem(value: Int) {
        devicePreferenceStorage.quickActionTaskSortSelection = value
    }

    /**
     * This writes the task overview selection, which getDetails reads back.
     */
    override fun deselectItem(value: Int) {
        devicePreferenceStorage.taskOverviewTaskSortSelection = value
    }

    override fun getDetails(): TaskSortType {
        val value = devicePreferenceStorage.taskOverviewTaskSortSelection
        return TaskSortType.values()[value]
    }
}
