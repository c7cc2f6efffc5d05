/*
 * Gives the QuickActionsViewModel.QuickActionSection constants TASKS, PROCESSES and JOBS the codes
 * 1, 2 and 3, the same numbers TabSwitchMap uses for QuickActionTab, in arrays indexed by ordinal.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions;

public final class TabTypeSwitchMap {
    public static final int[] sectionOrdinals = new int[QuickActionsViewModel.QuickActionSection.values().length];
    public static final int[] sectionOrdinalsAlt;

    static {
        sectionOrdinals[QuickActionsViewModel.QuickActionSection.TASKS.ordinal()] = 1;
        sectionOrdinals[QuickActionsViewModel.QuickActionSection.PROCESSES.ordinal()] = 2;
        sectionOrdinals[QuickActionsViewModel.QuickActionSection.JOBS.ordinal()] = 3;
        // A second array with identical codes. It is a separate object, so changing an element of
        // one leaves the other as it is.
        sectionOrdinalsAlt = new int[QuickActionsViewModel.QuickActionSection.values().length];
        sectionOrdinalsAlt[QuickActionsViewModel.QuickActionSection.TASKS.ordinal()] = 1;
        sectionOrdinalsAlt[QuickActionsViewModel.QuickActionSection.PROCESSES.ordinal()] = 2;
        sectionOrdinalsAlt[QuickActionsViewModel.QuickActionSection.JOBS.ordinal()] = 3;
    }
}
