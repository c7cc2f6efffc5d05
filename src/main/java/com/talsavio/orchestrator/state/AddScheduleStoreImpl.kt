/*
 * Keeps the schedule parts in MutableLiveData fields exposed read-only as LiveData, plus a plain
 * list of timezones. Setters write .value directly, so they must run on the main thread as
 * LiveData requires. Setting a timezone can also change the currently held trigger in place, which
 * makes the outcome of setTimezone depend on whichever trigger was set before it.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger

class AddScheduleStoreImpl(orchestratorSettingsManager: WebSettingsProvider
) : AddScheduleStore {
    /**
     * Read only by setTimezone, to compare the chosen timezone's value against loginUrl.
     */
    private val settingsManager: WebSettingsProvider = orchestratorSettingsManager

    /**
     * Backing list handed out by getTimezones; it is never replaced, only cleared and refilled.
     */
    private val timezones: MutableList<TimezoneValue> = ArrayList()

    private var timezone: MutableLiveData<TimezoneValue?> = MutableLiveData()
    private val executionTarget: MutableLiveData<ExecutionTarget?> = MutableLiveData()
    private val triggerConditions: MutableLiveData<TriggerConditions?> = MutableLiveData()
    private val stopJobAfter: MutableLiveData<StopJobAfter?> = MutableLiveData()
    private val disableSchedule: MutableLiveData<DisableSchedule?> = MutableLiveData()
    private val calendarValue: MutableLiveData<CalendarValue?> = MutableLiveData()
    private val scheduleJobTrigger: MutableLiveData<ScheduleJobTrigger?> = MutableLiveData()
    private val scheduleTriggerType: MutableLiveData<TriggerType?> = MutableLiveData()

    /**
     * Mutates the held trigger object rather than assigning a new value, so observers of
     * getScheduleJobTrigger are not notified; does nothing when no trigger is set.
     */
    private fun disableCurrentTrigger() {
        scheduleJobTrigger.value?.applyNonWorkingDayRestrictions = false
    }

    override fun setTriggerConditions(triggerConditions: TriggerConditions) {
        this.triggerConditions.value = triggerConditions
    }

    override fun setCalendarValue(value: CalendarValue?) {
        calendarValue.value = value
    }

    /**
     * Returns the backing list itself, so a caller holding it sees later setTimezones and clear
     * calls.
     */
    override fun getTimezones(): List<TimezoneValue> {
        return timezones
    }

    /**
     * Observers of each field receive a null value; the timezone list is emptied in place, so
     * lists previously returned by getTimezones become empty too.
     */
    override fun clear() {
        triggerConditions.value = null
        stopJobAfter.value = null
        executionTarget.value = null
        disableSchedule.value = null
        scheduleJobTrigger.value = null
        calendarValue.value = null
        timezone.value = null
        scheduleTriggerType.value = null
        timezones.clear()
    }

    override fun getCalendarValue(): LiveData<CalendarValue?> {
        return calendarValue
    }

    override fun getDisableSchedule(): LiveData<DisableSchedule?> {
        return disableSchedule
    }

    override fun setScheduleJobTrigger(scheduleJobTrigger: ScheduleJobTrigger) {
        this.scheduleJobTrigger.value = scheduleJobTrigger
    }

    override fun getScheduleTriggerType(): LiveData<TriggerType?> {
        return scheduleTriggerType
    }

    override fun setTimezones(timezones: List<TimezoneValue>?) {
        // A null argument leaves the current list untouched; an empty list empties it.
        timezones?.let {
            this.timezones.clear()
            this.timezones.addAll(it)
        }
    }

    override fun getScheduleJobTrigger(): LiveData<ScheduleJobTrigger?> {
        return scheduleJobTrigger
    }

    override fun getTriggerConditions(): LiveData<TriggerConditions?> {
        return triggerConditions
    }

    override fun getStopJobAfter(): LiveData<StopJobAfter?> {
        return stopJobAfter
    }

    override fun getTimezone(): LiveData<TimezoneValue?> {
        return timezone
    }

    override fun setTimezone(value: TimezoneValue?) {
        // The new timezone is stored before the trigger is touched. A null timezone makes the left
        // operand null, which differs from loginUrl unless that is null too, so clearing the
        // timezone also turns off applyNonWorkingDayRestrictions on the current trigger.
        timezone.value = value
        if (value?.value != settingsManager.loginUrl)
            disableCurrentTrigger()
    }

    override fun setDisableSchedule(disableSchedule: DisableSchedule) {
        this.disableSchedule.value = disableSchedule
    }

    override fun getExecutionTarget(): LiveData<ExecutionTarget?> {
        return executionTarget
    }

    override fun setExecutionTarget(executionTarget: ExecutionTarget) {
        this.executionTarget.value = executionTarget
    }

    override fun setStopJobAfter(stopJobAfter: StopJobAfter) {
        this.stopJobAfter.value = stopJobAfter;
    }

    override fun setScheduleTriggerType(scheduleTriggerType: TriggerType) {
        this.scheduleTriggerType.value = scheduleTriggerType
    }
}
