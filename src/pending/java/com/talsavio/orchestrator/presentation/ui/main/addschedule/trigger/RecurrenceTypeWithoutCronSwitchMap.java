package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

import com.talsavio.orchestrator.misc.RecurrenceType;

/**
 * Lookup table from RecurrenceType ordinals to switch case indices, without the cron expression case.
 */
public final class RecurrenceTypeWithoutCronSwitchMap {
    /**
     * ADVANCE_CRON_EXPRESSION is never assigned, so its slot stays 0 and a lookup for it matches
     * no case. The other five types map to 1 through 5.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType = new int[RecurrenceType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.MINUTELY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.HOURLY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.DAILY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.WEEKLY.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.MONTHLY.ordinal()] = 5;
    }
}
