/*
 * Holds a schedule value and a selected index in SingleLiveEvent fields, exposing each as
 * read-only LiveData for observers.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent

class ScheduleStore : ScheduleStore2 {
    private val scheduleLiveData: SingleLiveEvent<ScheduleValue?> = SingleLiveEvent()
    override fun getScheduleValue(): LiveData<ScheduleValue?> = scheduleLiveData

    private val retryCountLiveData: SingleLiveEvent<Int?> = SingleLiveEvent()
    override fun getSelectedIndex(): LiveData<Int?> = retryCountLiveData

    override fun setScheduleValue(scheduleValue: ScheduleValue) {
        scheduleLiveData.setValue(scheduleValue)
    }

    override fun setSelectedIndex(selectedIndex: Int?) {
        // A null index is dropped rather than emitted, so this setter never pushes null to
        // observers.
        selectedIndex?.let { retryCountLiveData.setValue(it) }
    }
}
