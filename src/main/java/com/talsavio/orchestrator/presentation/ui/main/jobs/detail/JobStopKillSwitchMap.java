/*
 * Builds a table, indexed by StopAction ordinal, that gives each handled constant a small case
 * number: KILL_JOB reads 1 and STOP_JOB reads 2.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail;

import com.talsavio.orchestrator.presentation.ui.main.jobs.StopAction;

/**
 * Ordinal map for {@link StopAction} values.
 */

public final class JobStopKillSwitchMap {

    /**
     * Sized from values(), so every StopAction ordinal is a valid index, and any constant not set
     * below keeps Java's default 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction = new int[StopAction.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[StopAction.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobcontrol$JobStopAction[StopAction.STOP_JOB.ordinal()] = 2;
    }
}
