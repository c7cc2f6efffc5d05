/*
 * Builds two ScheduleToggleAction tables keyed by ordinal(), each giving ENABLE 1 and DISABLE 2,
 * in separate arrays filled by one static initializer.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.detail;

public final /* synthetic */ class ScheduleEnableSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleEnableAction;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleEnableAction$;

    static {
        int[] iArr = new int[ScheduleToggleAction.values().length];
        iArr[ScheduleToggleAction.ENABLE.ordinal()] = 1;
        iArr[ScheduleToggleAction.DISABLE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleEnableAction = iArr;
        // Holds the same keys as the first table but is its own array, so any change to one
        // numbering must be repeated in the other to keep them matching.
        int[] iArr2 = new int[ScheduleToggleAction.values().length];
        iArr2[ScheduleToggleAction.ENABLE.ordinal()] = 1;
        iArr2[ScheduleToggleAction.DISABLE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$schedules$detail$ScheduleEnableAction$ = iArr2;
    }
}
