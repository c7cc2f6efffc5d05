package com.talsavio.orchestrator.presentation.ui.main.jobs.detail;

import com.talsavio.orchestrator.presentation.ui.main.jobcontrol.JobStopAction;

/**
 * Ordinal map for {@link JobStopAction} values.
 */

public final class JobKillStopSwitchMap {

    /**
     * KILL_JOB maps to 1 and STOP_JOB to 2. Any other JobStopAction reads 0, since the array is
     * sized from values().
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction = new int[JobStopAction.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[JobStopAction.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[JobStopAction.STOP_JOB.ordinal()] = 2;
    }
}
