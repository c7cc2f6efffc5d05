/*
 * Gives only DISABLE_SCHEDULE_TOGGLE a nonzero number, 1, by ordinal. DATE_SELECT, TIME_SELECT and
 * every other ItemType read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items;

public final class ScheduleToggleSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType = new int[ItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.DISABLE_SCHEDULE_TOGGLE.ordinal()] = 1;
    }
}
