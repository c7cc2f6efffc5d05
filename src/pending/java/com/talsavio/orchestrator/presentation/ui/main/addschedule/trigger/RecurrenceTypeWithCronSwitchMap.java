package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

import com.talsavio.orchestrator.misc.RecurrenceType;

/**
 * Lookup table from RecurrenceType ordinals to switch case indices, including the cron expression case.
 */
public final class RecurrenceTypeWithCronSwitchMap {
    /**
     * Uses the same indices 1 to 5 as RecurrenceTypeWithoutCronSwitchMap and adds
     * ADVANCE_CRON_EXPRESSION at 6, so each type listed here reads a nonzero index. The array
     * length comes from values().length at class load.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType = new int[RecurrenceType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.MINUTELY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.HOURLY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.DAILY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.WEEKLY.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.MONTHLY.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$misc$RecurrenceType[RecurrenceType.ADVANCE_CRON_EXPRESSION.ordinal()] = 6;
    }
}
