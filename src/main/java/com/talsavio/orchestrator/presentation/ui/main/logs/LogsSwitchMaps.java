/*
 * Builds four int arrays when the class is initialized, each turning an enum ordinal into a case
 * number for the logs screen: one for the failure type, two for the paged load type and one for
 * sort order. Each is sized from its enum's values(), so every ordinal is in range, and constants
 * given no number read 0. The failure table is created at its declaration and only filled in the
 * static block; the other three are both created and filled there.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.misc.SortOrder;

/**
 * Ordinal lookup tables used by the switch statements of the logs screen.
 */
public final class LogsSwitchMaps {
    /**
     * Sized from values(), so every ApiCallback.FailureType ordinal is in range. Only ACCESS_DENIED_FAILURE
     * gets 1; every other type reads 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type = new int[ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;

    static {
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        // LOAD_INITIAL_TYPE maps to 1 and LOAD_MORE_TYPE to 2; any other load type reads 0.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType = new int[PagedDataSource.LoadType.values().length];
        PagedDataSource.LoadType loadInitial = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType[loadInitial.ordinal()] = 1;
        PagedDataSource.LoadType loadMore = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType[loadMore.ordinal()] = 2;
        // A second, separate array holding the same two entries as the table above.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$[loadInitial.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$[loadMore.ordinal()] = 2;
        // DESCENDING is not numbered, so it reads 0 here, while LogSourceSwitchMaps gives it 3.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.ASCENDING.ordinal()] = 2;
    }
}
