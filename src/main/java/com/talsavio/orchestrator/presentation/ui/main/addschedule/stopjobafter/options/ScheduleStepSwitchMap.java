/*
 * Maps four ScheduleStep constants to case numbers 1 through 4, in the order STOP_JOB_TOGGLE,
 * STOP_KILL, DAY, TIME, filled once at class initialization. Any other ScheduleStep reads 0 and
 * matches no case.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options;

/** Ordinal lookup table for switch statements over {@link ScheduleStep}. */
public final class ScheduleStepSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep = new int[ScheduleStep.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.STOP_JOB_TOGGLE.ordinal()] = 1;
        // With DAY set to 3, a switch over this table reaches its third case for DAY, whatever
        // DAY's ordinal is.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.STOP_KILL.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.DAY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$stopjobafter$options$ScheduleStep[ScheduleStep.TIME.ordinal()] = 4;
    }
}
