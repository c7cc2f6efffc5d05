package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items;

/**
 * The toggle maps to 1, the date to 2 and the time to 3. Any ScheduleItemType not listed still has
 * a slot and reads 0.
 */
public final class ScheduleFieldSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType = new int[ScheduleItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ScheduleItemType.DISABLE_SCHEDULE_TOGGLE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ScheduleItemType.DATE_SELECT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ScheduleItemType.TIME_SELECT.ordinal()] = 3;
    }
}
