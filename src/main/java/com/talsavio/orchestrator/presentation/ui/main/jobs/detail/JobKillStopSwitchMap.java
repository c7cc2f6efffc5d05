package com.talsavio.orchestrator.presentation.ui.main.jobs.detail;

import com.talsavio.orchestrator.presentation.ui.main.jobs.StopAction;

/**
 * Ordinal map for {@link StopAction} values.
 */

public final class JobKillStopSwitchMap {

    /**
     * KILL_JOB maps to 1 and STOP_JOB to 2. Any other StopAction reads 0, since the array is
     * sized from values().
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction = new int[StopAction.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[StopAction.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[StopAction.STOP_JOB.ordinal()] = 2;
    }
}
