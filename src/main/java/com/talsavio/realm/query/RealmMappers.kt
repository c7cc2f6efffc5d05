/*
 * Extension functions that turn stored Realm objects into plain model objects, plus a lookup of a
 * queue on a Robot.
 */
package com.talsavio.realm.query

import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceBiometricSettingsModel
import com.talsavio.realm.model.FilterState
import com.talsavio.realm.model.JobStats
import com.talsavio.realm.model.Queue
import com.talsavio.realm.model.Robot

/**
 * Returns the first queue whose weight equals id, or null when none matches.
 */
fun Robot.findUnit(id: Int?): Queue? = queues.firstOrNull { it.weight == id }

// Unset counters are reported as 0
fun JobStats.toActionCountsModel() = DeviceActionCountsModel(
    lastUpdated,
    jobCount.get()?.toInt() ?: 0,
    queueCount.get()?.toInt() ?: 0,
    successCount.get()?.toInt() ?: 0,
    faultCount.get()?.toInt() ?: 0,
    pendingCount.get()?.toInt() ?: 0,
    retryCount.get()?.toInt() ?: 0
)

/**
 * tags.toList() gives the model its own list instead of the live Realm list.
 */
fun FilterState.toBiometricSettingsModel() = DeviceBiometricSettingsModel(enabled, tags.toList(), expanded)
