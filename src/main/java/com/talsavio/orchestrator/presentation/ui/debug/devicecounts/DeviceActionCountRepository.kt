/*
 * Passes reads and writes from the debug screen straight to a DeviceActionCountStore, which
 * defaults to the Realm-backed store; counts are read as LiveData and writes are forwarded
 * unchanged.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import androidx.lifecycle.LiveData
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.favorite.RealmDeviceActionCountStore
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import java.util.Date

class DeviceActionCountRepository(
    private val deviceActionCountsDao: DeviceActionCountStore = RealmDeviceActionCountStore()
) {
    /**
     * Being a getter, each read calls observeCounts again instead of reusing one LiveData.
     */
    val liveCount: LiveData<DeviceActionCountsModel>
        get() = deviceActionCountsDao.observeCounts()

    fun saveCount(lastShownCount: Int, currentCount: Int, deviceActionCountType: DeviceActionType) {
        deviceActionCountsDao.setCounts(lastShownCount, currentCount, deviceActionCountType)
    }

    fun saveDate(date: Date?) {
        deviceActionCountsDao.setResetDate(date)
    }
}
