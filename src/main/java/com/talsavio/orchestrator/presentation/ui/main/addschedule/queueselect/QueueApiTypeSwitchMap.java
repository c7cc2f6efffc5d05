/*
 * Holds three ordinal-indexed tables for queue selection: ApiCallback failure types,
 * SelectQueueApiType request kinds and PagedDataSource load types. Each is filled once by the
 * static initializer, and a switch looks up value.ordinal() in it and branches on the stored
 * number.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect;

import com.talsavio.orchestrator.data.model.SelectQueueApiType;
import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.PagedDataSource;

/** Ordinal lookup tables for switch statements in queue selection. */
public final class QueueApiTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$model$error$common$FailureType = new int[ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$SelectQueueApiType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType;

    static {
        // Only ACCESS_DENIED_FAILURE gets a case number. Every other FailureType reads 0, so a
        // switch on this table handles them in its default branch.
        $SwitchMap$com$uipath$orchestrator$domain$model$error$common$FailureType[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$SelectQueueApiType = new int[SelectQueueApiType.values().length];
        // The numbers 1, 2 and 3 follow the order written here, not the enum order. If
        // FETCH_QUEUES_PROCESS had ordinal 0, slot 0 would still hold 3.
        $SwitchMap$com$uipath$orchestrator$data$model$SelectQueueApiType[SelectQueueApiType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$SelectQueueApiType[SelectQueueApiType.LOAD_MORE_TYPE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$model$SelectQueueApiType[SelectQueueApiType.FETCH_QUEUES_PROCESS.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
    }
}
