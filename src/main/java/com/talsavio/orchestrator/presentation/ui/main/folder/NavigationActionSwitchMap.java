/*
 * Maps the FolderClickAction constants SWITCH, FETCH_SUB_FOLDERS and NONE to case numbers 1, 2 and
 * 3 by ordinal.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder;

import com.talsavio.orchestrator.presentation.ui.main.folders.FolderClickAction;

/**
 * Maps folder navigation actions to the case indices of enum switches.
 */
public final class NavigationActionSwitchMap {
    /**
     * Entries start at 0, so a FolderClickAction not listed below matches no case until it is
     * assigned here.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$z$k$b = new int[FolderClickAction.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$z$k$b[FolderClickAction.SWITCH.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$z$k$b[FolderClickAction.FETCH_SUB_FOLDERS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$z$k$b[FolderClickAction.NONE.ordinal()] = 3;
    }
}
