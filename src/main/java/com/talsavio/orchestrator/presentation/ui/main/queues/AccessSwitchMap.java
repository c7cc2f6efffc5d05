/*
 * Turns failure types, load types, sort orders and sort columns into fixed codes through arrays
 * indexed by ordinal. Each array is sized from its enum's values(), so every constant has a slot.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues;

import com.talsavio.orchestrator.common.LoadType;
import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

/**
 * Maps four enums by ordinal. This LoadType is com.talsavio.orchestrator.data.LoadType, not
 * PagedListViewModel.LoadType.
 */
public final class AccessSwitchMap {
    public static final int[] accessFailureOrdinals = new int[ApiCallback.FailureType.values().length];
    public static final int[] loadTypeOrdinals;
    public static final int[] sortColumnOrdinals;
    public static final int[] sortOrderOrdinals;

    static {
        accessFailureOrdinals[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        // LOAD_INITIAL_TYPE maps to 1 and LOAD_MORE_TYPE to 2, the same numbers
        // PagedDataSource.LoadType gets in LoadTypeSwitchMap.
        loadTypeOrdinals = new int[LoadType.values().length];
        loadTypeOrdinals[LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinals[LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        sortOrderOrdinals = new int[SortOrder.values().length];
        sortOrderOrdinals[SortOrder.ASCENDING.ordinal()] = 1;
        // Only NAME is given a code. Any other SortColumn reads 0, and so does
        // SortOrder.DESCENDING above.
        sortColumnOrdinals = new int[SortColumn.values().length];
        sortColumnOrdinals[SortColumn.NAME.ordinal()] = 1;
    }
}
