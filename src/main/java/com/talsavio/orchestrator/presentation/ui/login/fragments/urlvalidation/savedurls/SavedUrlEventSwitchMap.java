package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls;

/**
 * Maps saved URL events to switch case indexes.
 */
public final class SavedUrlEventSwitchMap {
    /**
     * URL_ADDED maps to 1 and URL_REMOVED to 2. Any other OnPremiseUrlAction constant reads 0 and
     * matches neither case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$SavedUrlEvent = new int[OnPremiseUrlAction.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$SavedUrlEvent[OnPremiseUrlAction.URL_ADDED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$SavedUrlEvent[OnPremiseUrlAction.URL_REMOVED.ordinal()] = 2;
    }
}
