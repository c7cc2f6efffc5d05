/*
 * Builds five ordinal-indexed tables that give fixed positive codes to constants of
 * ProcessesViewModel.ToolTip, ApiCallback.FailureType, ProcessDataSource.ProcessLoadType and
 * SortOrder. The static block runs once, when the class is first used. Each final array without an
 * initializer must be created there before its slots are written.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.ProcessDataSource;
import com.talsavio.orchestrator.misc.SortOrder;

public final class ToolbarSwitchMaps {
    public static final int[] failureTypeOrdinals;
    public static final int[] processLoadTypeMapAlt;
    public static final int[] processLoadTypeOrdinals;
    public static final int[] sortOrderOrdinals;
    public static final int[] toolTipOrdinals = new int[ProcessesViewModel.ToolTip.values().length];

    static {
        toolTipOrdinals[ProcessesViewModel.ToolTip.SHOW_FAVORITE_TOOL_TIP.ordinal()] = 1;
        toolTipOrdinals[ProcessesViewModel.ToolTip.SHOW_QUICK_ACTIONS_TOOL_TIP.ordinal()] = 2;
        toolTipOrdinals[ProcessesViewModel.ToolTip.SHOW_NOTHING.ordinal()] = 3;
        // Only ACCESS_DENIED_FAILURE gets a code (1); every other failure type reads 0.
        failureTypeOrdinals = new int[ApiCallback.FailureType.values().length];
        failureTypeOrdinals[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        processLoadTypeOrdinals = new int[ProcessDataSource.ProcessLoadType.values().length];
        processLoadTypeOrdinals[ProcessDataSource.ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE.ordinal()] = 1;
        processLoadTypeOrdinals[ProcessDataSource.ProcessLoadType.PROCESS_LOAD_MORE_TYPE.ordinal()] = 2;
        // Holds the same codes as processLoadTypeOrdinals, kept in a separate array.
        processLoadTypeMapAlt = new int[ProcessDataSource.ProcessLoadType.values().length];
        processLoadTypeMapAlt[ProcessDataSource.ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE.ordinal()] = 1;
        processLoadTypeMapAlt[ProcessDataSource.ProcessLoadType.PROCESS_LOAD_MORE_TYPE.ordinal()] = 2;
        sortOrderOrdinals = new int[SortOrder.values().length];
        // DESCENDING is left at 0 here, whereas SortOrderSwitchMap gives it 2.
        sortOrderOrdinals[SortOrder.ASCENDING.ordinal()] = 1;
    }
}
