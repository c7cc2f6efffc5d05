/*
 * Holds nine lookup tables that turn enum constants used by the jobs screens into small case
 * numbers, each read as table[constant.ordinal()]. Only the first table is created at its
 * declaration; the static initializer allocates each of the others just before filling it, and it
 * runs once, when the class is first used. Every table is sized by its enum's values().length, so
 * a constant left unset reads 0 and matches no case.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs;

import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType;
import com.talsavio.orchestrator.repository.JobsPagingRepository;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Lookup tables from enum ordinals to switch case indices used by the jobs screens.
 */
public final class JobsViewSwitchMap {
    /**
     * Covers three AccountType constants; any other AccountType constant reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource = new int[AccountType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[AccountType.ROBOT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[AccountType.USER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobSource[AccountType.MACHINE.ordinal()] = 3;
        // Only ACCESS_DENIED_FAILURE is numbered, so a switch on this table has the single case 1,
        // and every other FailureType reads 0 and matches none.
        $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType = new int[FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$remote$error$model$FailureType[FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        // Indexed by JobsPagingRepository.JobsLoadType: the initial load reads 1 and loading more
        // reads 2.
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType = new int[JobsPagingRepository.JobsLoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType[JobsPagingRepository.JobsLoadType.JOBS_LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$usecase$GetJobsUseCase$LoadType[JobsPagingRepository.JobsLoadType.JOBS_LOAD_MORE_TYPE.ordinal()] = 2;
        // Same numbering as the StopAction table in JobsActionSwitchMap, with KILL_JOB as 1 and
        // STOP_JOB as 2.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType = new int[StopAction.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[StopAction.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[StopAction.STOP_JOB.ordinal()] = 2;
        // The four SortOrder tables here number only DEFAULT as 1 and ASCENDING as 2. DESCENDING,
        // which JobsActionSwitchMap numbers 3, is left at 0 in each of them, so it matches no case
        // in a switch that reads these tables.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        // DEFAULT and ASCENDING are read once into locals and reused to fill all four SortOrder
        // tables.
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
        // SortColumn indices follow the order listed: PROCESSES is 1, ROBOT 2, STATE 3 and PRIORITY
        // 4.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.PROCESSES.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.ROBOT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.STATE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.PRIORITY.ordinal()] = 4;
    }
}
