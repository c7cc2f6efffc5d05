package com.talsavio.orchestrator.presentation.ui.main.jobs;

import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Lookup tables from enum ordinals to switch case indices used by the job actions and sorting.
 */
public final class JobsActionSwitchMap {
    /**
     * Only the StopAction table is created at its declaration. Every other table is allocated in
     * the static block just before its first write. Each table is indexed by ordinal and sized by
     * values().length, so constants not listed read 0 and match no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType = new int[StopAction.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$$;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[StopAction.KILL_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$jobs$JobStopType[StopAction.STOP_JOB.ordinal()] = 2;
        // Unlike JobsViewSwitchMap, these SortOrder tables also list DESCENDING at 3, so all three
        // orders read a nonzero index here. The two classes agree on DEFAULT at 1 and ASCENDING at
        // 2.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
        SortOrder defaultOrder = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[defaultOrder.ordinal()] = 1;
        SortOrder ascending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[ascending.ordinal()] = 2;
        // DESCENDING is read once here and reused by all nine SortOrder tables, the same as
        // DEFAULT and ASCENDING above.
        SortOrder descending = SortOrder.DESCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[descending.ordinal()] = 3;
        // These SortColumn constants are read once and reused for the second SortColumn table below,
        // which repeats the same indices 1 to 4.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField = new int[SortColumn.values().length];
        SortColumn processes = SortColumn.PROCESSES;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[processes.ordinal()] = 1;
        SortColumn robot = SortColumn.ROBOT;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[robot.ordinal()] = 2;
        SortColumn state = SortColumn.STATE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[state.ordinal()] = 3;
        SortColumn priority = SortColumn.PRIORITY;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField[priority.ordinal()] = 4;
        // Tables are not allocated in the order their fields are declared: these SortOrder tables
        // come after the first SortColumn table. Every SortOrder table holds the same three values,
        // so any of them gives the same index for a given order.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[descending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[descending.ordinal()] = 3;
        // Uses the same indices as the first SortColumn table: PROCESSES is 1, ROBOT 2, STATE 3 and
        // PRIORITY 4.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$ = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$[processes.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$[robot.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$[state.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$sort$SortField$[priority.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$$[defaultOrder.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$$[ascending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$$[descending.ordinal()] = 3;
    }
}
