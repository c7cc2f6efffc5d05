/*
 * Fills two ordinal-indexed tables in one static initializer. TriggerType gets keys 1 and 2, then
 * JobOperation gets keys 1 to 5, and each table is stored in its own field.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items;

import com.talsavio.orchestrator.misc.jobs.JobOperation;
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType;

public final /* synthetic */ class ScheduleActionSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$misc$job$StartJobAction;

    static {
        // Only TIME and QUEUE are listed, so any other TriggerType constant reads 0.
        int[] iArr = new int[TriggerType.values().length];
        iArr[TriggerType.TIME.ordinal()] = 1;
        iArr[TriggerType.QUEUE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType = iArr;
        // Keys restart at 1 in this second table, so a value of 1 means RESTART_JOB here but TIME
        // in the first table.
        int[] iArr2 = new int[JobOperation.values().length];
        iArr2[JobOperation.RESTART_JOB.ordinal()] = 1;
        iArr2[JobOperation.START_JOB_WITH_PROCESS.ordinal()] = 2;
        iArr2[JobOperation.START_JOB_WITH_FAV_PROCESS.ordinal()] = 3;
        iArr2[JobOperation.ADD_FAVORITE_JOB.ordinal()] = 4;
        iArr2[JobOperation.EDIT_FAVORITE_JOB.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$misc$job$StartJobAction = iArr2;
    }
}
