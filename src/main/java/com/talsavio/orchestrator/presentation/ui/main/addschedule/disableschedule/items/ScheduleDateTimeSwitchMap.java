/*
 * Numbers two ItemType constants by ordinal, DATE_SELECT 1 and TIME_SELECT 2, and leaves
 * DISABLE_SCHEDULE_TOGGLE at 0. The numbers differ from ScheduleFieldSwitchMap, where DATE_SELECT
 * is 2.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items;

public final class ScheduleDateTimeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType = new int[ItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.DATE_SELECT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.TIME_SELECT.ordinal()] = 2;
    }
}
