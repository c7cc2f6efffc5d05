/*
 * Persists device action counters in Realm, each write finding or creating the counts record
 * inside its own transaction. Each action type owns two fields: a running counter that
 * incrementCount bumps, and a rolled-over copy that rollOverCounts fills from it; setCounts writes
 * both at once. getCounts returns a model built inside a transaction, while observeCounts watches
 * JobStats asynchronously and pushes a converted model, or null, through LiveData.
 */
package com.talsavio.realm.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.talsavio.realm.livedata.asLiveData
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.model.JobStats
import com.talsavio.realm.query.findOrCreateActionCounts
import com.talsavio.realm.query.toActionCountsModel
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date

class RealmDeviceActionCountStore : DeviceActionCountStore {

    override fun getCounts(): DeviceActionCountsModel {
        // Starts as a default model, so this default is returned if the transaction block never
        // assigns it.
        var counts = DeviceActionCountsModel()
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateActionCounts()
            counts = model.toActionCountsModel()
        }
        return counts
    }

    override fun observeCounts(): LiveData<DeviceActionCountsModel> {
        val liveData = MediatorLiveData<DeviceActionCountsModel>()
        // The MediatorLiveData stays unset until this source emits and the observer below assigns
        // a value.
        val source = Realm.getDefaultInstance().where(JobStats::class.java)
            .findAllAsync()
            .asLiveData
        liveData.addSource<RealmResults<JobStats>>(
            source,
            DeviceActionCountObserver<JobStats>(
                liveData
            )
        )
        return liveData
    }

    override fun incrementCount(deviceActionCountType: DeviceActionType) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateActionCounts()
            // APP_LAUNCH bumps jobCount, START_JOB bumps successCount and COMPLETED_TASK bumps
            // pendingCount, each by one; any other type still runs a transaction but changes
            // nothing.
            when (deviceActionCountType) {
                DeviceActionType.APP_LAUNCH ->
                    model.jobCount.increment(1)

                DeviceActionType.START_JOB ->
                    model.successCount.increment(1)

                DeviceActionType.COMPLETED_TASK ->
                    model.pendingCount.increment(1)

                else -> {}
            }
        }
    }

    override fun setResetDate(date: Date?) {
        RealmTransactions.runTransaction { realm ->
            val stats = realm.findOrCreateActionCounts()
            stats.refreshLastUpdated(date)
        }
    }

    override fun rollOverCounts(date: Date, deviceActionCountType: DeviceActionType) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateActionCounts()
            model.refreshLastUpdated(date)

            // Copies the running counter into its rolled-over field without clearing it: with
            // jobCount at 7, APP_LAUNCH sets queueCount to 7 and jobCount stays 7. The date above
            // is stored for every type.
            when (deviceActionCountType) {
                DeviceActionType.APP_LAUNCH ->
                    model.queueCount.set(model.jobCount.get())

                DeviceActionType.START_JOB ->
                    model.faultCount.set(model.successCount.get())

                DeviceActionType.COMPLETED_TASK ->
                    model.retryCount.set(model.pendingCount.get())

                else -> {}
            }
        }
    }

    override fun setCounts(firstCount: Int, secondCount: Int, deviceActionCountType: DeviceActionType) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateActionCounts()

            // firstCount goes to the rolled-over field and secondCount to the running counter, the
            // same pairs rollOverCounts uses; setCounts(2, 5, START_JOB) leaves faultCount 2 and
            // successCount 5.
            when (deviceActionCountType) {
                DeviceActionType.APP_LAUNCH -> {
                    model.queueCount.set(firstCount.toLong())
                    model.jobCount.set(secondCount.toLong())
                }

                DeviceActionType.START_JOB -> {
                    model.faultCount.set(firstCount.toLong())
                    model.successCount.set(secondCount.toLong())
                }

                DeviceActionType.COMPLETED_TASK -> {
                    model.retryCount.set(firstCount.toLong())
                    model.pendingCount.set(secondCount.toLong())
                }
            }
        }
    }

    private class DeviceActionCountObserver<T>(
        private val liveData: MediatorLiveData<DeviceActionCountsModel>
    ) :
        Observer<RealmResults<T>?> {

        override fun onChanged(resource: RealmResults<T>?) {
            // An empty result set has no first element, so the observer emits null rather than a
            // default model.
            val stats = resource?.firstOrNull() as JobStats?

            val observedData =
                if (resource == null || stats == null)
                    null
                else
                    stats.toActionCountsModel()

            liveData.value = observedData
        }
    }
}
