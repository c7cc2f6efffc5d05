package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.core.auth.AuthMode;

/**
 * Keys AuthMode by ordinal(). Any constant besides CloudRpa and OnPremiseSso reads 0.
 */
public final /* synthetic */ class AuthModeSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode;

    static {
        int[] iArr = new int[AuthMode.values().length];
        iArr[AuthMode.CloudRpa.ordinal()] = 1;
        iArr[AuthMode.OnPremiseSso.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode = iArr;
    }
}
