/*
 * Maps ScheduleDetailField constants by ordinal() to keys, with VIEW_JOBS at 1 and STOP_AFTER at
 * 2, in a table filled once when the class initializes; any other constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.detail;

public final /* synthetic */ class ScheduleDetailActionSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleDetailAction;

    static {
        int[] iArr = new int[ScheduleDetailField.values().length];
        iArr[ScheduleDetailField.VIEW_JOBS.ordinal()] = 1;
        iArr[ScheduleDetailField.STOP_AFTER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleDetailAction = iArr;
    }
}
