package com.talsavio.orchestrator.presentation.ui.main.jobs;

import com.talsavio.orchestrator.api.callback.FailureType;
import com.talsavio.orchestrator.data.usecase.GetJobsUseCase;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.sort.SortField;

/**
 * Lookup tables from enum ordinals to switch case indices used by the jobs screens.
 */
public final class JobsViewSwitchMap {
    /**
     * Only this table is created at its declaration. The others are allocated inside the static
     * block, and each must be allocated before its first write or that write throws
     * NullPointerException. Unassigned slots stay 0, meaning no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource = new int[JobSource.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[JobSource.ROBOT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[JobSource.USER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[JobSource.MACHINE.ordinal()] = 3;
        // This table has a single entry: ACCESS_DENIED_FAILURE maps to 1. Every other failure
        // reads 0 and matches no case.
        $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType = new int[FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType[FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType = new int[GetJobsUseCase.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType[GetJobsUseCase.LoadType.JOBS_LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType[GetJobsUseCase.LoadType.JOBS_LOAD_MORE_TYPE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType = new int[JobStopType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[JobStopType.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[JobStopType.STOP_JOB.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        // The four SortOrder tables list only DEFAULT at 1 and ASCENDING at 2. DESCENDING and any
        // other order keep 0, so a lookup for them matches no case. Each constant is read once and
        // reused for all four tables.
        SortOrder defaultOrder = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[defaultOrder.ordinal()] = 1;
        SortOrder ascending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[ascending.ordinal()] = 2;
        // SortField indices follow the order listed: PROCESSES is 1, ROBOT 2, STATE 3 and PRIORITY
        // 4.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField = new int[SortField.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortField.PROCESSES.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortField.ROBOT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortField.STATE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortField.PRIORITY.ordinal()] = 4;
    }
}
