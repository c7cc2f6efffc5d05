/*
 * Builds ten lookup tables when the class loads: eight map SortOrder constants and two map
 * SortColumn constants to case numbers, each indexed by ordinal() and sized by its enum's
 * values(). Every sort-order table holds the same contents (DEFAULT 1, ASCENDING 2, DESCENDING 3),
 * and both column tables hold NAME 1, TYPE 2, STATUS 3. Constants that are not listed read the
 * default 0, and a lookup with a null constant fails at ordinal() before any table is read.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots;

import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;
import com.talsavio.orchestrator.misc.SortOrder;

public final class RobotSortSwitchMap {
    /**
     * This is the only table created at its declaration; every other field is assigned once inside
     * the static block, as a final field must be, and filled right after it is created.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$;

    static {
        // Each constant is read once into a local and reused as the index for all eight sort-order
        // tables. The tables are separate arrays, so a value written into one does not appear in
        // the others.
        SortOrder sortDefault = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDefault.ordinal()] = 1;
        SortOrder sortAscending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortAscending.ordinal()] = 2;
        SortOrder sortDescending = SortOrder.DESCENDING;
        // Because DESCENDING is mapped here, it reads 3 in these tables instead of the 0 it reads
        // in RobotListSwitchMap's sort-order tables.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$[sortDescending.ordinal()] = 3;
        // This column table is sized by SortColumn.values(); the three locals below also index the
        // second column table further down, so both give identical numbers.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field = new int[SortColumn.values().length];
        SortColumn nameField = SortColumn.NAME;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[nameField.ordinal()] = 1;
        SortColumn typeField = SortColumn.TYPE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[typeField.ordinal()] = 2;
        SortColumn statusField = SortColumn.STATUS;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field[statusField.ordinal()] = 3;
        // Four more sort-order tables follow, each with the same three entries; for example,
        // ASCENDING reads 2 in every one of them.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$[sortDescending.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$[sortDescending.ordinal()] = 3;
        // The second column table is filled from the same locals: STATUS reads 3 here as it does
        // above, and any other column reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field$ = new int[SortColumn.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field$[nameField.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field$[typeField.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotSortOptions$Field$[statusField.ordinal()] = 3;
        // This last sort-order table again holds DEFAULT 1, ASCENDING 2 and DESCENDING 3; it is
        // the final assignment, so every field is set once the static block ends.
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$ = new int[SortOrder.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[sortDefault.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[sortAscending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$$$$$$[sortDescending.ordinal()] = 3;
    }
}
