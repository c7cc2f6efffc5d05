/*
 * Maps IdentityType's CLOUD to case 1 and ON_PREMISE to case 2, looked up by ordinal() from a
 * table filled once when the class initializes.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps environment types to switch case indexes.
 */
public final class EnvironmentTypeSwitchMap {
    /**
     * Any other IdentityType constant keeps the default 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$EnvironmentType = new int[IdentityType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$EnvironmentType[IdentityType.CLOUD.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$EnvironmentType[IdentityType.ON_PREMISE.ordinal()] = 2;
    }
}
