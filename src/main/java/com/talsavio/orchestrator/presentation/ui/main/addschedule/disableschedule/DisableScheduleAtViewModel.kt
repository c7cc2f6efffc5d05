package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items.DisableScheduleItem
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items.DisableScheduleItemFactory

/**
 * Handle all the data for this page.
 *
 * The interested view can call `refreshDirtyState` to learn whether there
 * are changes to be saved.
 */
class DisableScheduleAtViewModel(
    private val scheduleJobSelectionStorage: AddScheduleStore,
    private val orchestratorSupportFeatureManager: FeatureSet2,
) :
    ViewModel() {
    /**
     * The schedule being edited
     */
    private var schedule = DisableSchedule()

    /**
     * Data items to be handled by the view
     */
    private val scheduleJobs = MutableLiveData<List<DisableScheduleItem>>()
    /**
     * Single events, so a picker request or save result is delivered once rather than kept as
     * state.
     */
    private val changed = SingleLiveEvent<Boolean>()
    private val saved = SingleLiveEvent<Boolean>()
    private val dateArray = SingleLiveEvent<IntArray>()
    private val timeArray = SingleLiveEvent<IntArray>()

    init {
        // Start from a copy of the currently recorded schedule
        scheduleJobSelectionStorage.getDisableSchedule().value?.let {
            // A copy, so edits here leave the stored schedule untouched until toggleSchedule
            // stores it.
            schedule = it.copy()
        }

        refreshScheduleJobs()
    }

    /**
     * With nothing stored, only an enabled flag or a time other than 00:00 counts as a change; a
     * new date alone does not.
     */
    private fun hasChanges(): Boolean =
        schedule.isEnabled || schedule.timeString != "00:00"

    private fun refreshScheduleJobs() {
        // Rebuilt after every edit so the list shows the current values.
        scheduleJobs.value =
            DisableScheduleItemFactory(schedule, orchestratorSupportFeatureManager.isDisableScheduleSupported()).buildItems()
    }

    fun getScheduleJobs(): LiveData<List<DisableScheduleItem>> = scheduleJobs

    fun getChanged(): LiveData<Boolean> = changed

    fun getSaved(): LiveData<Boolean> = saved

    fun getDateArray(): LiveData<IntArray> = dateArray

    fun getTimeArray(): LiveData<IntArray> = timeArray

    fun updateChangedState() {
        scheduleJobSelectionStorage.getDisableSchedule().value?.let {
            // Data class equality compares isEnabled, dateString and timeString.
            changed.value = schedule != it
        } ?: run {
            // There is no set value so see if we should set it
            changed.value = hasChanges()
        }
    }

    fun updateDateArray() {
        dateArray.value = schedule.dateArray
    }

    fun updateTimeArray() {
        timeArray.value = schedule.timeArray
    }

    fun setDate(year: Int, month: Int, day: Int) {
        // Month/day/year with no padding, as in buildCurrentDate; month 3, day 7 gives "3/7/" then
        // the year.
        schedule.dateString = String.format("%s/%s/%s", month, day, year)
        refreshScheduleJobs()
    }

    fun setTime(hour: Int, minute: Int) {
        // Zero-padded: hour 9, minute 5 gives "09:05".
        schedule.timeString = String.format("%02d:%02d", hour, minute)
        refreshScheduleJobs()
    }

    fun setEnabled(enabled: Boolean) {
        schedule.isEnabled = enabled
        refreshScheduleJobs()
    }

    /**
     * Stores the schedule if it is enabled and lies in the future; a disabled
     * schedule is reset and stored.
     */
    fun toggleSchedule() {
        // An enabled schedule is stored only if its time is after now; otherwise saved posts false
        // and nothing is stored.
        if (schedule.isEnabled) {
            val isFuture = schedule.isScheduledInFuture
            saved.value = isFuture
            if (isFuture) {
                scheduleJobSelectionStorage.setDisableSchedule(schedule)
            }
        } else {
            //If the toggle is disabled, then we reset the values if there was any set
            schedule.reset()
            // The reset schedule is stored so storage no longer holds an enabled time.
            scheduleJobSelectionStorage.setDisableSchedule(schedule)
            saved.value = true
        }
    }
}
