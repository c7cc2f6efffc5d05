package com.talsavio.realm.query

import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceBiometricSettingsModel
import com.talsavio.realm.model.FilterState
import com.talsavio.realm.model.JobStats
import com.talsavio.realm.model.Queue
import com.talsavio.realm.model.Robot

/**
 * The first unit with a matching id wins, and the result is null when none matches.
 */
fun Robot.findUnit(id: Int?): Queue? = units.firstOrNull { it.weight == id }

// Unset counters are reported as 0
fun JobStats.toActionCountsModel() = DeviceActionCountsModel(
    statsId,
    startedJobs.get()?.toInt() ?: 0,
    stoppedJobs.get()?.toInt() ?: 0,
    completedJobs.get()?.toInt() ?: 0,
    failedJobs.get()?.toInt() ?: 0,
    pendingJobs.get()?.toInt() ?: 0,
    runningJobs.get()?.toInt() ?: 0
)

/**
 * toList() copies the options into a plain list that is detached from the Realm list.
 */
fun FilterState.toBiometricSettingsModel() = DeviceBiometricSettingsModel(enabled, options.toList(), mode)
