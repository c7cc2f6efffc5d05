package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows.StopJobAfterRow
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows.StopJobAfterRows

/**
 * Tracks the draft stop-job-after configuration used by the wizard.
 */
class StopJobAfterViewModel(private val scheduleJobSelectionStorage: AddScheduleStore) :
    ViewModel() {
    private var stopJobAfterState: StopJobAfter = StopJobAfter()

    private val hasRequirements = SingleLiveEvent<Boolean>()
    private val hasChanges = SingleLiveEvent<Boolean>()
    private val timeValues = SingleLiveEvent<IntArray>()
    private val daysList = MutableLiveData<List<StopJobAfterRow>>()

    /**
     * Copies an existing stored value when set before this call.
     *
     * If no value exists in storage yet, [stopJobAfterState] starts from the default values.
     */
    init {
        scheduleJobSelectionStorage.getStopJobAfter().value?.also {
            // The draft is a copy, so edits here don't touch the stored value until save.
            // updateHasChanges compares the two.
            stopJobAfterState = it.copy()
        } // When setting it's null in storage at this time, keep it default
        // Publishes the initial rows so the first observer gets them at once.
        publishDaysList()
    }

    /**
     * Checks whether the feature is enabled or a period has been set.
     */
    private fun isConfigured(): Boolean {
        // Used only when nothing is stored: the switch turned on, or any nonzero period, counts as
        // a change.
        return stopJobAfterState.isEnabled || stopJobAfterState.getTotalSeconds() != 0
    }

    /**
     * @return A live data object telling whether the selection met the requirements on save.
     */
    fun getHasRequirements(): LiveData<Boolean> = hasRequirements

    /**
     * Updates the hasChanges value based on user interaction.
     *
     * If there are no saved data in storage and user has not interacted, there's no local changed and
     * those are [false] as well.
     */
    fun updateHasChanges() {
        scheduleJobSelectionStorage.getStopJobAfter().value?.also { currentSavedStopJobAfter ->
            hasChanges.value = stopJobAfterState != currentSavedStopJobAfter
        } ?: run {
            hasChanges.value = isConfigured()
        }
    }

    /**
     * Updates days in the selected stop job after and informs interested parties.
     * @param days a value representing selected number of days.
     */
    fun setDays(days: Int) {
        val newDaysLabelText = StopJobAfterLabels.dayLabel(days)
        stopJobAfterState.numberOfDays = days
        stopJobAfterState.daysLabelText = newDaysLabelText
        publishDaysList()
    }

    /**
     * Updates hours and minutes in the selected stop job after and informs interested parties.
     * @param hours a value representing selected number of hours
     * @param minutes a value representing selected number of minutes
     */
    fun setHoursAndMinutes(hours: Int, minutes: Int) {
        // Same format as StopJobAfter.formatLabel, which keeps equals consistent with a state
        // built through it.
        val newHoursMinutesText = String.format(
            "%s %s",
            StopJobAfterLabels.hourLabel(hours),
            StopJobAfterLabels.minuteLabel(minutes),
        )
        stopJobAfterState.numberOfHours = hours
        stopJobAfterState.numberOfMinutes = minutes
        stopJobAfterState.hoursMinutesLabelText = newHoursMinutesText
        publishDaysList()
    }

    /**
     * Saves the selected data, or the default values when the feature is disabled.
     */
    fun save() {
        val totalTime = stopJobAfterState.getTotalSeconds()
        if (stopJobAfterState.isEnabled) {
            // When enabled with a total of 0 seconds, requirements fail and nothing is saved.
            val hasValidTime = totalTime != 0 // Enabled, and time is 0 → illegal use case
            hasRequirements.value = hasValidTime
            if (hasValidTime) { // Enabled and time is valid, save it
                scheduleJobSelectionStorage.setStopJobAfter(stopJobAfterState)
            }
        } else { // Disabled? Save the default value instead.
            // When disabled, the entered period and type are discarded, and the defaults are what
            // gets stored.
            stopJobAfterState.reset()
            scheduleJobSelectionStorage.setStopJobAfter(stopJobAfterState)
            // Disabled is always accepted, even with a period of zero.
            hasRequirements.value = true
        }
    }

    /**
     * Updates the isEnabled value in the selected state and informs interested parties.
     * @param enabled whether the feature is enabled.
     */
    fun setIsEnabled(enabled: Boolean) {
        stopJobAfterState.isEnabled = enabled
        publishDaysList()
    }

    /**
     * Updates the stopJobAfterType in the selected state.
     * @param stopJobAfterType the selected stop type.
     */
    fun setStopJobAfterType(stopJobAfterType: StopJobAfterType) {
        // Rows are not republished here, unlike the other setters.
        stopJobAfterState.stopJobAfterType = stopJobAfterType
    }

    /**
     * Publishes current state of hours and minutes values, so the time picker
     * shows the values held by the view model.
     */
    fun publishTimeValues() {
        // Hours first, minutes second; the fragment reads them by these indexes.
        timeValues.value = intArrayOf(stopJobAfterState.numberOfHours, stopJobAfterState.numberOfMinutes)
    }

    /**
     * Publishes current state of list of rows. Do it when current state has changed.
     */
    private fun publishDaysList() {
        daysList.value = StopJobAfterRows(stopJobAfterState).rows()
    }

    /**
     * @return A live data object containing the local change with respect to the remote/stored change.
     * This value is false when the screen is fresh. Additional changes by the user makes it true
     */
    fun getHasChanges(): LiveData<Boolean> = hasChanges

    /**
     * @return A live data object containing the list of rows for displaying on the screen.
     */
    fun getDaysList(): LiveData<List<StopJobAfterRow>> = daysList

    /**
     * @return A live data object containing the hours and minutes pair.
     */
    fun getTimeValues(): LiveData<IntArray> = timeValues
}
