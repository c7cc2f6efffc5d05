/*
 * Models the rows of the debug list: a row to clear the reset date, a row to pick it, and count
 * rows whose SettingType tells which action they edit.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import java.util.Date

sealed class DeviceActionCountSetting(val type: SettingType) {
    object ClearDateSetting : DeviceActionCountSetting(SettingType.CLEAR_DATE)
    class SetDateSetting(val date: Date?) : DeviceActionCountSetting(SettingType.SET_DATE)
    class CountSetting(
        val lastShownCount: Int,
        val currentCount: Int,
        type: SettingType,
    ) : DeviceActionCountSetting(type)

    enum class SettingType {
        CLEAR_DATE, SET_DATE, APP_LAUNCH, START_JOB, COMPLETED_TASKS;

        /**
         * Only the three count types have a label, which row and dialog titles use.
         */
        val label: String
            get() = when (this) {
                APP_LAUNCH -> "App Launch"
                START_JOB -> "Start Job"
                COMPLETED_TASKS -> "Completed Tasks"
                else -> ""
            }
    }
}
