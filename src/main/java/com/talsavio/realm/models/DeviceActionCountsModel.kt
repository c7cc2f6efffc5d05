/*
 * Holds three action counters, each paired with a last pop-up count, plus an optional date, all
 * defaulting to zero or null.
 */
package com.talsavio.realm.models

import java.util.Date

data class DeviceActionCountsModel(
    val lastShownDate: Date? = null,
    val appLaunchCounts: Int = 0,
    val lastAppLaunchPopUpCount: Int = 0,
    val startJobCounts: Int = 0,
    val lastStartJobPopUpCount: Int = 0,
    val completedTaskCounts: Int = 0,
    val lastCompletedTaskPopUpCount: Int = 0,
)
