/*
 * Declares a holder for the parts of a schedule being put together: trigger conditions, calendar
 * value, timezone and timezone list, execution target, stop-after and disable settings, and the
 * trigger with its type. Each part has a setter and a getter, and every getter except getTimezones
 * returns LiveData so callers can observe changes; clear() empties everything.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger

/**
 * Most setters take non-null values, so once set those parts go back to null only through clear();
 * only the calendar value, timezone and timezone list setters accept null.
 */
interface AddScheduleStore {
    fun setTriggerConditions(triggerConditions: TriggerConditions)
    fun setCalendarValue(calendarValue: CalendarValue?)
    fun getTimezones(): List<TimezoneValue>
    fun clear()
    fun getCalendarValue(): LiveData<CalendarValue?>
    fun getDisableSchedule(): LiveData<DisableSchedule?>
    fun setScheduleJobTrigger(scheduleJobTrigger: ScheduleJobTrigger)
    fun getScheduleTriggerType(): LiveData<TriggerType?>
    fun setTimezones(timezones: List<TimezoneValue>?)
    fun getScheduleJobTrigger(): LiveData<ScheduleJobTrigger?>
    fun getTriggerConditions(): LiveData<TriggerConditions?>
    fun getStopJobAfter(): LiveData<StopJobAfter?>
    fun getTimezone(): LiveData<TimezoneValue?>
    fun setTimezone(timezone: TimezoneValue?)
    fun setDisableSchedule(disableSchedule: DisableSchedule)
    fun getExecutionTarget(): LiveData<ExecutionTarget?>
    fun setExecutionTarget(executionTarget: ExecutionTarget)
    fun setStopJobAfter(stopJobAfter: StopJobAfter)
    fun setScheduleTriggerType(scheduleTriggerType: TriggerType)
}
