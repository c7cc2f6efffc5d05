package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options;

/** Ordinal lookup table for switch statements over the day and time steps of {@link ScheduleStep}. */
public final class ScheduleDayTimeSwitchMap {
    /**
     * Here DAY is 1 and TIME 2, unlike ScheduleStepSwitchMap where they are 3 and 4. Every other
     * step reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep = new int[ScheduleStep.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.DAY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.TIME.ordinal()] = 2;
    }
}
