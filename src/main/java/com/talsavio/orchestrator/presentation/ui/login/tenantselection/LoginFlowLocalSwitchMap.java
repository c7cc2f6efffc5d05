/*
 * Keeps two tables over LoginMode with identical contents, LOGIN as 1 and SWITCH as 2, so each of
 * two switches indexes its own table by ordinal(). Both tables are filled in one static
 * initializer.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps login flows to switch case indexes, one table per switch.
 */
public final class LoginFlowLocalSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow = new int[LoginMode.values().length];
    /**
     * Assigned in the static block below; because it is final, it gets that one assignment only.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow$;

    static {
        // The two constants are held in locals and reused for both tables, so each lands on the
        // same case number in each table.
        LoginMode loginFlow = LoginMode.LOGIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow[loginFlow.ordinal()] = 1;
        LoginMode switchFlow = LoginMode.SWITCH;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow[switchFlow.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow$ = new int[LoginMode.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow$[loginFlow.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginFlow$[switchFlow.ordinal()] = 2;
    }
}
