/*
 * Maps MINUTELY through MONTHLY to case numbers 1 to 5, read as table[frequency.ordinal()] and
 * filled once by the static initializer.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

import com.talsavio.orchestrator.misc.ScheduleFrequency;

/**
 * Lookup table from RecurrenceType ordinals to switch case indices, without the cron expression case.
 */
public final class RecurrenceTypeWithoutCronSwitchMap {
    /**
     * ADVANCE_CRON_EXPRESSION has a slot because the array is sized by values().length, but it is
     * never set, so it reads 0 and matches none of the five cases.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType = new int[ScheduleFrequency.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.MINUTELY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.HOURLY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.DAILY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.WEEKLY.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.MONTHLY.ordinal()] = 5;
    }
}
