/*
 * Builds four int tables, each indexed by an enum constant's ordinal, that turn paging load types,
 * sort orders and one sort column into small case numbers starting at 1. All four are filled once
 * when the class is first initialized. The first is filled by its declaration and the rest in the
 * static block. After that they are only read by indexing. Slots for constants that are not listed
 * keep Java's default 0, which matches no numbered case.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts;

import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Ordinal lookup tables for switches over load types, sort orders and sort fields.
 */
public final class LoadSortSwitchMaps {
    /**
     * Sized from values().length so every load type's ordinal is a valid index. After
     * initialization, LOAD_INITIAL_TYPE reads 1 and LOAD_MORE_TYPE reads 2.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType = new int[PagedDataSource.LoadType.values().length];
    /**
     * Holds the same two entries as the table above but in a distinct array, so writing into one
     * never changes the other.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    /**
     * Indexed by SortColumn ordinals. Only SEVERITY is mapped, to 1, so every other column reads
     * 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField;

    static {
        PagedDataSource.LoadType initialLoad = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType[initialLoad.ordinal()] = 1;
        PagedDataSource.LoadType moreLoad = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType[moreLoad.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$[initialLoad.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$paging$PagedLoader$LoadType$[moreLoad.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        // DESCENDING is not entered in this table, so its slot stays 0 and matches neither
        // numbered case.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[SortOrder.ASCENDING.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.SEVERITY.ordinal()] = 1;
    }
}
