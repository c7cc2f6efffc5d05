/*
 * Fills six ordinal-indexed lookup tables when the class loads, covering the paging load type, the
 * sort order and the sort column. Each table is sized by its enum's values(), so any constant is a
 * valid index. Slots left unset keep 0, so only the constants listed here get a nonzero case
 * number. The two load-type tables match each other, as do the three sort-order tables, and locals
 * keep one reference per constant so the copies use identical indexes.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots;

import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;
import com.talsavio.orchestrator.misc.SortOrder;

public final class RobotListSwitchMap {
    /**
     * LOAD_INITIAL_TYPE reads 1 and LOAD_MORE_TYPE reads 2, both in this table and in its twin
     * below.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType = new int[PagedDataSource.LoadType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field;

    static {
        PagedDataSource.LoadType loadInitial = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType[loadInitial.ordinal()] = 1;
        PagedDataSource.LoadType loadMore = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType[loadMore.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType$[loadInitial.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageLoader$LoadType$[loadMore.ordinal()] = 2;
        // Only DEFAULT (1) and ASCENDING (2) are listed in this class's sort-order tables, so any
        // other SortOrder constant, DESCENDING among them, reads 0 here.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        SortOrder sortDefault = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDefault.ordinal()] = 1;
        SortOrder sortAscending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortAscending.ordinal()] = 2;
        // Sized by SortColumn.values(); NAME, TYPE and STATUS read 1, 2 and 3, and any other
        // SortColumn reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[SortColumn.NAME.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[SortColumn.TYPE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[SortColumn.STATUS.ordinal()] = 3;
    }
}
