/*
 * Holds three lookup tables, indexed by enum ordinal, that turn SortOrder and
 * ProcessesViewModel.ToolTip constants into small fixed codes starting at 1; slots not set in the
 * static block keep Java's default of 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes;

import com.talsavio.orchestrator.misc.SortOrder;

public final class SortOrderSwitchMap {
    public static final int[] sortOrderOrdinals = new int[SortOrder.values().length];
    public static final int[] sortOrderOrdinalsAlt;
    public static final int[] toolTipOrdinals;

    static {
        sortOrderOrdinals[SortOrder.ASCENDING.ordinal()] = 1;
        sortOrderOrdinals[SortOrder.DESCENDING.ordinal()] = 2;
        // Holds the same codes as sortOrderOrdinals in its own array.
        sortOrderOrdinalsAlt = new int[SortOrder.values().length];
        sortOrderOrdinalsAlt[SortOrder.ASCENDING.ordinal()] = 1;
        sortOrderOrdinalsAlt[SortOrder.DESCENDING.ordinal()] = 2;
        // SHOW_NOTHING gets no code here, so it reads 0, whereas ToolbarSwitchMaps gives it 3.
        toolTipOrdinals = new int[ProcessesViewModel.ToolTip.values().length];
        toolTipOrdinals[ProcessesViewModel.ToolTip.SHOW_FAVORITE_TOOL_TIP.ordinal()] = 1;
        toolTipOrdinals[ProcessesViewModel.ToolTip.SHOW_QUICK_ACTIONS_TOOL_TIP.ordinal()] = 2;
    }
}
