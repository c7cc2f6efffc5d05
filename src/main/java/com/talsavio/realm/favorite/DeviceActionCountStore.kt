/*
 * Declares storage for device action counters: read or observe a snapshot, bump a counter per
 * action type, stamp a reset date, roll counters over, or set both counters directly.
 */
package com.talsavio.realm.favorite

import androidx.lifecycle.LiveData
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import java.util.Date

interface DeviceActionCountStore {
    fun getCounts(): DeviceActionCountsModel
    fun observeCounts(): LiveData<DeviceActionCountsModel>
    fun incrementCount(deviceActionCountType: DeviceActionType)
    fun setResetDate(date: Date?)
    fun rollOverCounts(date: Date, deviceActionCountType: DeviceActionType)
    fun setCounts(firstCount: Int, secondCount: Int, deviceActionCountType: DeviceActionType)
}
