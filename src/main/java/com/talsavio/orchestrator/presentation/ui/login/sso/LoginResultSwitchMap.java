/*
 * Gives OperationResult constants switch codes by ordinal: ERROR reads 1, SUCCESS reads 2, and any
 * other constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso;

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.OperationResult;

public final class LoginResultSwitchMap {

    public static final int[] loginResultOrdinals = new int[OperationResult.values().length];

    static {
        loginResultOrdinals[OperationResult.ERROR.ordinal()] = 1;
        loginResultOrdinals[OperationResult.SUCCESS.ordinal()] = 2;
    }

}
