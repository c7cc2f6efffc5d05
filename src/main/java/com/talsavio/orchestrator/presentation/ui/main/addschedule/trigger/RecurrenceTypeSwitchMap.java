/*
 * Builds two lookup tables with the same contents, each turning a ScheduleFrequency constant into
 * a case number from 1 to 6 read as table[frequency.ordinal()]. One static initializer fills both,
 * once, when the class is first used. The constants it reads into locals while filling the first
 * table are reused to fill the second.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

import com.talsavio.orchestrator.misc.ScheduleFrequency;

/**
 * Lookup tables from RecurrenceType ordinals to switch case indices.
 */
public final class RecurrenceTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType = new int[ScheduleFrequency.values().length];
    /**
     * Not set at its declaration; the static block assigns it once, after the first table is
     * filled, which a static final field allows.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$;

    static {
        ScheduleFrequency minutely = ScheduleFrequency.MINUTELY;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[minutely.ordinal()] = 1;
        ScheduleFrequency hourly = ScheduleFrequency.HOURLY;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[hourly.ordinal()] = 2;
        ScheduleFrequency daily = ScheduleFrequency.DAILY;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[daily.ordinal()] = 3;
        ScheduleFrequency weekly = ScheduleFrequency.WEEKLY;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[weekly.ordinal()] = 4;
        ScheduleFrequency monthly = ScheduleFrequency.MONTHLY;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[monthly.ordinal()] = 5;
        ScheduleFrequency advanceCron = ScheduleFrequency.ADVANCE_CRON_EXPRESSION;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[advanceCron.ordinal()] = 6;
        // Holds the same numbers as the first table, MINUTELY 1 through ADVANCE_CRON_EXPRESSION 6,
        // so either table gives the same case for a given frequency.
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$ = new int[ScheduleFrequency.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[minutely.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[hourly.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[daily.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[weekly.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[monthly.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType$[advanceCron.ordinal()] = 6;
    }
}
