/*
 * Assigns the QuickActionTab constants TASKS, PROCESSES and JOBS the codes 1, 2 and 3 by ordinal;
 * any other constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions;

public final class TabSwitchMap {
    public static final int[] quickActionTabOrdinals = new int[QuickActionTab.values().length];

    static {
        quickActionTabOrdinals[QuickActionTab.TASKS.ordinal()] = 1;
        quickActionTabOrdinals[QuickActionTab.PROCESSES.ordinal()] = 2;
        quickActionTabOrdinals[QuickActionTab.JOBS.ordinal()] = 3;
    }
}
