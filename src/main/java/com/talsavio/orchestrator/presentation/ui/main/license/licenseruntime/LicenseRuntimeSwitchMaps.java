/*
 * Builds int arrays once, when the class is initialized, that turn an enum constant's ordinal into
 * a small case number. There is one table for the failure type, two for the paged load type, one
 * for sort order and one for sort column. Each array is sized from its enum's values(), so every
 * ordinal is a valid index, and constants given no number read the default 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Ordinal lookup tables used by the switch statements of the license runtime screens.
 */
public final class LicenseRuntimeSwitchMaps {
    /**
     * Only ACCESS_DENIED_FAILURE is given 1 in the static block; every other failure type maps to
     * 0 here.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type = new int[ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$filter$SortColumn;

    static {
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        // LOAD_INITIAL_TYPE maps to 1 and LOAD_MORE_TYPE to 2; any other load type reads 0.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType = new int[PagedDataSource.LoadType.values().length];
        PagedDataSource.LoadType loadInitial = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType[loadInitial.ordinal()] = 1;
        PagedDataSource.LoadType loadMore = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType[loadMore.ordinal()] = 2;
        // Holds the same two entries as the table above but in a separate array, so writing to one
        // table never changes the other.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$[loadInitial.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$PagedLoadUseCase$LoadType$[loadMore.ordinal()] = 2;
        // DESCENDING gets no number here, so it reads 0 in this table, while SortOrderSwitchMaps
        // gives it 3.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.ASCENDING.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$filter$SortColumn = new int[SortColumn.values().length];
        // MACHINE is the only SortColumn numbered; every other filter type reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$filter$SortColumn[SortColumn.MACHINE.ordinal()] = 1;
    }
}
