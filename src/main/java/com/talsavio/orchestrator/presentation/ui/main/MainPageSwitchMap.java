/*
 * Maps MainViewSection constants by ordinal to switch codes: NONE 1, HOME 2, QUICK_ACTIONS 3, and
 * 0 for any other constant.
 */
package com.talsavio.orchestrator.presentation.ui.main;

public final class MainPageSwitchMap {

    public static final int[] mainViewSectionOrdinals = new int[MainViewSection.values().length];

    static{
        mainViewSectionOrdinals[MainViewSection.NONE.ordinal()] = 1;
        mainViewSectionOrdinals[MainViewSection.HOME.ordinal()] = 2;
        mainViewSectionOrdinals[MainViewSection.QUICK_ACTIONS.ordinal()] = 3;
    }

}
