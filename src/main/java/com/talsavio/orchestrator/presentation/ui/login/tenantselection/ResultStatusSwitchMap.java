/*
 * Maps OperationResult's ERROR to case 1 and SUCCESS to case 2. A switch looks the number up by
 * ordinal(), so the cases hold even if the enum reorders its constants.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps result statuses to switch case indexes.
 */
public final class ResultStatusSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$ResultStatus = new int[OperationResult.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$ResultStatus[OperationResult.ERROR.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$ResultStatus[OperationResult.SUCCESS.ordinal()] = 2;
    }
}
