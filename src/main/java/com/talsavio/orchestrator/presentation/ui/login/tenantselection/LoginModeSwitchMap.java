/*
 * Maps LoginMode's LOGIN to case 1 and SWITCH to case 2 through an ordinal()-indexed table filled
 * at class initialization; any other constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps login modes to switch case indexes.
 */
public final class LoginModeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginMode = new int[LoginMode.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginMode[LoginMode.LOGIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginMode[LoginMode.SWITCH.ordinal()] = 2;
    }
}
