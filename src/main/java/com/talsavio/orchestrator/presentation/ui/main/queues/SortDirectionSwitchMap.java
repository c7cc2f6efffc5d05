/*
 * Maps PagedDataSource.LoadType and SortOrder constants to fixed codes through arrays indexed by
 * ordinal, filled once by the static block when the class is first used.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues;

import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.misc.SortOrder;

public final class SortDirectionSwitchMap {
    public static final int[] loadTypeOrdinals = new int[PagedDataSource.LoadType.values().length];
    public static final int[] sortOrderOrdinals;
    public static final int[] sortOrderOrdinalsAlt;
    public static final int[] sortOrderOrdinalsAlt2;

    static {
        // This LoadType is PagedDataSource.LoadType. Its numbers match those in
        // LoadTypeSwitchMap.
        loadTypeOrdinals[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinals[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        // The three SortOrder tables that follow have equal contents: ASCENDING reads 1 and
        // DESCENDING reads 2. For example, sortOrderOrdinalsAlt2[SortOrder.DESCENDING.ordinal()]
        // gives 2 wherever DESCENDING sits in the enum.
        sortOrderOrdinals = new int[SortOrder.values().length];
        sortOrderOrdinals[SortOrder.ASCENDING.ordinal()] = 1;
        sortOrderOrdinals[SortOrder.DESCENDING.ordinal()] = 2;
        sortOrderOrdinalsAlt = new int[SortOrder.values().length];
        sortOrderOrdinalsAlt[SortOrder.ASCENDING.ordinal()] = 1;
        sortOrderOrdinalsAlt[SortOrder.DESCENDING.ordinal()] = 2;
        // Any SortOrder constant other than these two would read 0.
        sortOrderOrdinalsAlt2 = new int[SortOrder.values().length];
        sortOrderOrdinalsAlt2[SortOrder.ASCENDING.ordinal()] = 1;
        sortOrderOrdinalsAlt2[SortOrder.DESCENDING.ordinal()] = 2;
    }
}
