package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps login flows to switch case indexes.
 */
public final class LoginFlowSwitchMap {
    /**
     * There are two cases, LOGIN as 1 and SWITCH as 2. Any other LoginMode constant reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow = new int[LoginMode.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow[LoginMode.LOGIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow[LoginMode.SWITCH.ordinal()] = 2;
    }
}
