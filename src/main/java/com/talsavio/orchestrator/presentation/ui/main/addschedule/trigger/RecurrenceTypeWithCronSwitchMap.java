/*
 * Maps six ScheduleFrequency constants, including ADVANCE_CRON_EXPRESSION, to case numbers 1 to 6
 * read as table[frequency.ordinal()]. The static initializer fills the table once, when the class
 * is first used.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

import com.talsavio.orchestrator.misc.ScheduleFrequency;

/**
 * Lookup table from RecurrenceType ordinals to switch case indices, including the cron expression case.
 */
public final class RecurrenceTypeWithCronSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType = new int[ScheduleFrequency.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.MINUTELY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.HOURLY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.DAILY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.WEEKLY.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.MONTHLY.ordinal()] = 5;
        // ADVANCE_CRON_EXPRESSION gets 6, the same number it gets in RecurrenceTypeSwitchMap, so
        // both tables agree on all six cases.
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[ScheduleFrequency.ADVANCE_CRON_EXPRESSION.ordinal()] = 6;
    }
}
