/*
 * Holds a working copy of the trigger being edited, mirrors it as rows through
 * ScheduleTriggerItemsBuilder, and writes it to AddScheduleStore only in saveTrigger. Setters
 * mutate the copy. Those that change a displayed value rebuild the whole row list, while day
 * checks and the enabled flag update the trigger without a rebuild. Close, discard-confirmation,
 * week-day-error and time-picker events go out through SingleLiveEvent, so each one reaches the
 * fragment as a single delivery.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerItemFactory.ScheduleItemType

internal class ScheduleTriggerViewModel(private val scheduleJobSelectionStorage: AddScheduleStore,
                                        private val orchestratorSupportFeatureManager: FeatureSet2,
                                        private val orchestratorSettingsManager: WebSettingsProvider) : ViewModel() {

    /**
     * This default trigger is used when the store has none yet. isDefault compares against it in
     * updateDirtyState.
     */
    private var trigger = ScheduleJobTrigger()
    private val _triggerItems = MutableLiveData<List<ScheduleTriggerItem<ScheduleItemType>>>()
    private val _shouldCloseFragment = SingleLiveEvent<Boolean>()
    private val _shouldShowDiscardConfirmation = SingleLiveEvent<Boolean>()
    private val _shouldShowSelectWeekDayError = SingleLiveEvent<Boolean>()
    private val _timePickerRequest = SingleLiveEvent<HourMinuteModel>()

    val shouldCloseFragment: LiveData<Boolean>
        get() = _shouldCloseFragment

    val shouldShowDiscardConfirmation: LiveData<Boolean>
        get() = _shouldShowDiscardConfirmation

    val shouldShowSelectWeekDayError: LiveData<Boolean>
        get () = _shouldShowSelectWeekDayError

    val timePickerRequest: LiveData<HourMinuteModel>
        get () = _timePickerRequest

    val triggerItems: LiveData<List<ScheduleTriggerItem<ScheduleItemType>>>
        get() = _triggerItems

    init {
        // The stored trigger is read once, at construction. Later changes in the store do not
        // reach this copy.
        if (scheduleJobSelectionStorage.getScheduleJobTrigger().value == null) {
            rebuildTriggerItems()
        }
        else
        {
            scheduleJobSelectionStorage.getScheduleJobTrigger().value?.let {
                // The day list and the time models are copied too, so edits never reach the
                // stored trigger before save.
                trigger = it.copy(daysOfWeek = ArrayList(it.daysOfWeek), daily = it.daily.copy(), hourly = it.hourly.copy())
                rebuildTriggerItems()
            }
        }
    }

    fun setEnabled(isEnabled: Boolean) {
        trigger.applyNonWorkingDayRestrictions = isEnabled
    }

    /**
     * With nothing stored, the trigger counts as dirty once it differs from the defaults.
     * Otherwise it is dirty when it is not equal to the stored trigger.
     */
    fun updateDirtyState() {
        if (scheduleJobSelectionStorage.getScheduleJobTrigger().value == null) {
            _shouldShowDiscardConfirmation.value = !trigger.isDefault()
        } else {
            _shouldShowDiscardConfirmation.value = trigger
                    .equals(scheduleJobSelectionStorage.getScheduleJobTrigger().value)
                    .not()
        }
    }

    fun requestTimePicker() {
        _timePickerRequest.value = trigger.daily
    }

    fun setTimeOfDay(hours: Int, minutes: Int) {
        trigger.setDailyTime(hours, minutes)
        rebuildTriggerItems()
    }

    /**
     * The save is refused while a weekly or monthly trigger has no day selected. Nothing is stored
     * in that case, and the fragment stays open.
     */
    fun saveTrigger() {
        if (hasNoWeekDaySelected()) {
            _shouldShowSelectWeekDayError.value = true
        }
        else {
            scheduleJobSelectionStorage.setScheduleJobTrigger(trigger)
            _shouldCloseFragment.value = true
        }
    }

    /**
     * EVERY_DAY and EVERY_MINUTE both write numberOfMinutes. Other row types are ignored.
     */
    fun setTriggerItemValue(triggerItemType: ScheduleItemType, value: Int) {
        when (triggerItemType) {
            ScheduleItemType.EVERY_MONTH -> setMonthlyDay(value)
            ScheduleItemType.EVERY_DAY -> setIntervalValue(value)
            ScheduleItemType.HOURLY_HOUR -> setHourlyHour(value)
            ScheduleItemType.HOURLY_MINUTE -> setHourlyMinute(value)
            ScheduleItemType.EVERY_MINUTE -> setIntervalValue(value)
            else -> { }
        }
    }

    fun setTriggerType(triggerType: ScheduleFrequency) {
        // Selecting the current type again does not rebuild, so the list is not replaced.
        if (trigger.triggerType != triggerType) {
            trigger.triggerType = triggerType
            rebuildTriggerItems()
        }
    }

    fun setDayOfWeekChecked(day: DayOfWeek, isChecked: Boolean) {
        if (isChecked) trigger.addDay(day)
        else trigger.removeDay(day)
    }

    /**
     * Example: WEEKLY or MONTHLY with an empty day list returns true, while DAILY with an empty
     * list returns false.
     */
    private fun hasNoWeekDaySelected() = (trigger.triggerType == ScheduleFrequency.WEEKLY || trigger.triggerType == ScheduleFrequency.MONTHLY) && trigger.daysOfWeek.isEmpty()

    private fun setHourlyHour(value: Int) {
        trigger.setHourlyHours(value)
        rebuildTriggerItems()
    }

    private fun setHourlyMinute(value: Int) {
        trigger.setHourlyMinutes(value)
        rebuildTriggerItems()
    }

    private fun setIntervalValue(value: Int) {
        trigger.numberOfMinutes = value
        rebuildTriggerItems()
    }

    private fun setMonthlyDay(value: Int) {
        trigger.numberOfMonths = value
        rebuildTriggerItems()
    }

    private fun rebuildTriggerItems() {
        // Each rebuild reads the current timezone from the store. The feature flag is inverted
        // into hideNonWorkingDays, so a disabled non-working calendar hides the toggle, and the
        // login URL is passed as orchestratorTimeZone.
        _triggerItems.value = ScheduleTriggerItemsBuilder(trigger,
                scheduleJobSelectionStorage.getTimezone().value,
                !orchestratorSupportFeatureManager.isNonWorkingCalendarEnabled(),
                orchestratorSettingsManager.loginUrl).buildTriggerItems()
    }
}
