/*
 * Sets up three separate int arrays, each mapping a SortOrder constant's ordinal to a case number:
 * DEFAULT to 1, ASCENDING to 2 and DESCENDING to 3. All three hold the same contents but are
 * distinct objects, built once when the class is initialized.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime;

import com.talsavio.orchestrator.misc.SortOrder;

/**
 * Ordinal lookup tables used by the switch statements over the sort order.
 */
public final class SortOrderSwitchMaps {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder = new int[SortOrder.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$SortOrder$$;

    static {
        // Each constant is read once into a local and reused for all three tables, so every table
        // is keyed on the same ordinals.
        SortOrder sortDefault = SortOrder.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDefault.ordinal()] = 1;
        SortOrder sortAscending = SortOrder.ASCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortAscending.ordinal()] = 2;
        SortOrder sortDescending = SortOrder.DESCENDING;
        $SwitchMap$com$uipath$orchestrator$misc$SortOrder[sortDescending.ordinal()] = 3;
        // Each table gets its own array sized from values(), so a constant added to SortOrder
        // later has a slot that reads 0 until it is numbered here.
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
