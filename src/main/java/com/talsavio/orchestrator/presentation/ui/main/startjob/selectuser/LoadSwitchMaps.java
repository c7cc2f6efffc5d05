/*
 * Builds three ordinal-indexed tables. One is for API failure types, where only
 * ACCESS_DENIED_FAILURE gets a number, and two identical ones are for paging load types. All are
 * filled when the class is first initialized, and constants that are not listed read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.PagedDataSource;

/**
 * Ordinal lookup tables for switches over failure types and paging load types.
 */
public final class LoadSwitchMaps {
    /**
     * Every failure type other than ACCESS_DENIED_FAILURE stays 0, so only that type matches a
     * numbered case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$network$response$error$FailureType = new int[ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$;

    static {
        $SwitchMap$com$uipath$orchestrator$data$network$response$error$FailureType[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        // In both load-type tables LOAD_INITIAL_TYPE reads 1 and LOAD_MORE_TYPE reads 2. They are
        // distinct arrays with equal contents, and LoadSortSwitchMaps uses the same numbering.
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType = new int[PagedDataSource.LoadType.values().length];
        PagedDataSource.LoadType initialLoad = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType[initialLoad.ordinal()] = 1;
        PagedDataSource.LoadType moreLoad = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType[moreLoad.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$[initialLoad.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$[moreLoad.ordinal()] = 2;
    }
}
