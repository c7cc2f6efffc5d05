/*
 * Builds four int tables indexed by enum ordinals. Three of them map the sort orders DEFAULT,
 * ASCENDING and DESCENDING to 1, 2 and 3, and one maps the SEVERITY sort column to 1. The first
 * table is created in its declaration and the others in the static block, which reuses the three
 * local constants for every sort-order table. Constants that are not listed read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts;

import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Ordinal lookup tables for switches over sort orders and sort fields.
 */
public final class SortSwitchMaps {
    /**
     * Sized by SortOrder.values().length. Once the static block has run, reading this table at
     * DESCENDING.ordinal() yields 3.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField;
    /**
     * This table and the next carry the same three values as the first table, each in its own
     * array.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;

    static {
        SortOrder defaultOrder = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[defaultOrder.ordinal()] = 1;
        SortOrder ascendingOrder = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[ascendingOrder.ordinal()] = 2;
        SortOrder descendingOrder = SortOrder.DESCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[descendingOrder.ordinal()] = 3;
        // Only SEVERITY gets a number here. Every other SortColumn ordinal reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[SortColumn.SEVERITY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[ascendingOrder.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[descendingOrder.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[ascendingOrder.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[descendingOrder.ordinal()] = 3;
    }
}
