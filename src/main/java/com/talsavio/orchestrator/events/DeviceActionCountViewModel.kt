/*
 * Turns a device action into a count that is reported to analytics. recordAction rejects a null
 * type by logging an error. Otherwise it calls delete on the repository and then trackActionCount,
 * which reads getIndex and sends that value to the rate-app event for the type. The order matters:
 * the reported value is whatever getIndex returns after delete has run.
 */
package com.talsavio.orchestrator.events

import androidx.lifecycle.ViewModel
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.rateapp.trackRateAppEventForAppLaunch
import com.talsavio.analytics.rateapp.trackRateAppEventForStartJob
import com.talsavio.analytics.rateapp.trackRateAppEventForTaskCompleted
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.realm.models.DeviceActionType

class DeviceActionCountViewModel(
        private val deviceActionCountsRepository: RealmItemStore,
        private val analyticsManager: AnalyticsGateway
) : ViewModel() {

    /**
     * Only APP_LAUNCH, START_JOB and COMPLETED_TASK reach analytics. Other types still have
     * getIndex called, but the value is dropped.
     */
    private fun trackActionCount(actionType: DeviceActionType) {
        val actionCount = deviceActionCountsRepository.getIndex(actionType)
        when (actionType) {
            DeviceActionType.APP_LAUNCH -> analyticsManager.trackRateAppEventForAppLaunch(actionCount)
            DeviceActionType.START_JOB -> analyticsManager.trackRateAppEventForStartJob(actionCount)
            DeviceActionType.COMPLETED_TASK -> analyticsManager.trackRateAppEventForTaskCompleted(actionCount)
            else -> { /* no-op */ }
        }
    }

    /**
     * A null type stops at the log line, so neither the repository nor analytics is touched.
     */
    fun recordAction(actionType: DeviceActionType?) {
        when (actionType) {
            null -> Logger2.error(this::class.java.simpleName, "Action type was null")
            else -> {
                deviceActionCountsRepository.delete(actionType)
                trackActionCount(actionType)
            }
        }
    }
}
