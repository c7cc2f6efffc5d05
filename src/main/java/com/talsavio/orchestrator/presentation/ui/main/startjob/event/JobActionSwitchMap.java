/*
 * Maps four job operations to case numbers 1 to 4 in one table indexed by ordinal, filled when the
 * class is initialized.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event;

import com.talsavio.orchestrator.misc.jobs.JobOperation;

/**
 * Ordinal lookup table for switches over start job modes.
 */
public final class JobActionSwitchMap {
    /**
     * START_JOB, and any other operation not set below, keeps the default 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode = new int[JobOperation.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[JobOperation.RESTART_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[JobOperation.START_JOB_WITH_FAV_PROCESS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[JobOperation.ADD_FAVORITE_JOB.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[JobOperation.EDIT_FAVORITE_JOB.ordinal()] = 4;
    }
}
