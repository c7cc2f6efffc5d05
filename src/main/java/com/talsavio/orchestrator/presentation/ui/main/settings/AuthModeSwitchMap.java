package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.state.LoginType;

/**
 * Keys LoginType by ordinal(). Any constant besides CloudRpa and OnPremiseSso reads 0.
 */
public final /* synthetic */ class AuthModeSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode;

    static {
        int[] iArr = new int[LoginType.values().length];
        iArr[LoginType.CloudRpa.ordinal()] = 1;
        iArr[LoginType.OnPremiseSso.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode = iArr;
    }
}
