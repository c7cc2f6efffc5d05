/*
 * Builds six int arrays when the class is initialized, each converting an enum ordinal into a case
 * number: three for LogSourceType and three for SortOrder. Each array is sized from its enum's
 * values(), so every ordinal is a valid index, and constants left out read 0. The LogSourceType
 * tables do not all share one numbering, so a number taken from one table only means something to
 * the code that reads that same table.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs;

import com.talsavio.orchestrator.misc.SortOrder;

/**
 * Ordinal lookup tables used by the switch statements over the log source and sort order.
 */
public final class LogSourceSwitchMaps {
    /**
     * JOB, ROBOT and MACHINE get 1, 2 and 3 in this table; any other LogSourceType constant reads
     * 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType = new int[LogSourceType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;

    static {
        LogSourceType job = LogSourceType.JOB;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType[job.ordinal()] = 1;
        LogSourceType robot = LogSourceType.ROBOT;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType[robot.ordinal()] = 2;
        LogSourceType machine = LogSourceType.MACHINE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType[machine.ordinal()] = 3;
        // Uses the same numbering as the first table but lives in its own array.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$ = new int[LogSourceType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$[job.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$[robot.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$[machine.ordinal()] = 3;
        // This table numbers MACHINE before ROBOT: JOB is 1, MACHINE 2, ROBOT 3. For example,
        // ROBOT yields 2 in the first two tables but 3 here, so the tables cannot be swapped for
        // one another.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$$ = new int[LogSourceType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$$[job.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$$[machine.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$LogSourceType$$[robot.ordinal()] = 3;
        // All three SortOrder tables give DEFAULT 1, ASCENDING 2 and DESCENDING 3, matching
        // SortOrderSwitchMaps, but they are kept as separate arrays.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        SortOrder sortDefault = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDefault.ordinal()] = 1;
        SortOrder sortAscending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortAscending.ordinal()] = 2;
        SortOrder sortDescending = SortOrder.DESCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortDescending.ordinal()] = 3;
    }
}
