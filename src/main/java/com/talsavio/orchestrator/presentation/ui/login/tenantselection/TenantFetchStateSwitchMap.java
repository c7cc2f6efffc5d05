/*
 * Gives the four listed TenantFetchResult constants case numbers 1 to 4, so a switch can branch by
 * fetch outcome. The table is filled when the class first initializes and is looked up with
 * ordinal().
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps tenant fetch states to switch case indexes.
 */
public final class TenantFetchStateSwitchMap {
    /**
     * Sized by values().length; any constant in the enum that is not listed below reads 0 and
     * matches none of the four cases.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$TenantFetchState = new int[TenantFetchResult.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$TenantFetchState[TenantFetchResult.NO_TENANTS_FETCHED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$TenantFetchState[TenantFetchResult.NO_ORCHESTRATOR_INSTANCE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$TenantFetchState[TenantFetchResult.SINGLE_TENANT_FETCHED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$TenantFetchState[TenantFetchResult.MULTIPLE_TENANTS_FETCHED.ordinal()] = 4;
    }
}
