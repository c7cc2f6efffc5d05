/*
 * Numbers three ItemType constants by ordinal, DISABLE_SCHEDULE_TOGGLE 1, DATE_SELECT 2 and
 * TIME_SELECT 3, and leaves any other item type at 0. Sibling tables give the same constants other
 * numbers, so each table matches only the lookup written against it.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items;

public final class ScheduleFieldSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType = new int[ItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.DISABLE_SCHEDULE_TOGGLE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.DATE_SELECT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$disableschedule$items$ScheduleItemType[ItemType.TIME_SELECT.ordinal()] = 3;
    }
}
