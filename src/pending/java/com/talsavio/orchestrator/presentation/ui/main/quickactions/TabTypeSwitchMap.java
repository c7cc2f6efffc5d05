package com.talsavio.orchestrator.presentation.ui.main.quickactions;

/**
 * Both arrays number QuickActionSection the same way TabSwitchMap numbers QuickActionTab: TASKS 1,
 * PROCESSES 2, JOBS 3.
 */
public final class TabTypeSwitchMap {
    public static final int[] sectionOrdinals = new int[QuickActionList.QuickActionSection.values().length];
    public static final int[] sectionOrdinalsAlt;

    static {
        sectionOrdinals[QuickActionList.QuickActionSection.TASKS.ordinal()] = 1;
        sectionOrdinals[QuickActionList.QuickActionSection.PROCESSES.ordinal()] = 2;
        sectionOrdinals[QuickActionList.QuickActionSection.JOBS.ordinal()] = 3;
        // Sized from values(), so a section added later reads 0 and still fits in the array.
        sectionOrdinalsAlt = new int[QuickActionList.QuickActionSection.values().length];
        sectionOrdinalsAlt[QuickActionList.QuickActionSection.TASKS.ordinal()] = 1;
        sectionOrdinalsAlt[QuickActionList.QuickActionSection.PROCESSES.ordinal()] = 2;
        sectionOrdinalsAlt[QuickActionList.QuickActionSection.JOBS.ordinal()] = 3;
    }
}
