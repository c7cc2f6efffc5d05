/*
 * Declares observable state for a selected index and a schedule value; only the index can be set
 * back to null.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.ScheduleValue

interface ScheduleStore2 {
    fun getSelectedIndex(): LiveData<Int?>
    fun setSelectedIndex(selectedIndex: Int?)
    fun getScheduleValue(): LiveData<ScheduleValue?>
    fun setScheduleValue(scheduleValue: ScheduleValue)
}
