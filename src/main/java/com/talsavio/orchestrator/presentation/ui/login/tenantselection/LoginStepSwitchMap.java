/*
 * Builds two tables over LoginStep. The first gives five steps cases 1 to 5, and the second covers
 * only DEFAULT and NO_BIOMETRIC_AUTH_CHECK, as 1 and 2. Both are filled in one static initializer
 * and indexed by ordinal(). In the second table, ENABLE_SMART_LOCK, ENABLE_BIOMETRIC and
 * BIOMETRIC_AUTH_CHECK read 0 and match no case.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps login steps to switch case indexes, one table per switch.
 */
public final class LoginStepSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep = new int[LoginStep.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep$;

    static {
        // DEFAULT and NO_BIOMETRIC_AUTH_CHECK are held in locals because both tables assign them,
        // giving each the same number, 1 or 2, in either table.
        LoginStep defaultStep = LoginStep.DEFAULT;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep[defaultStep.ordinal()] = 1;
        LoginStep noBiometricCheckStep = LoginStep.NO_BIOMETRIC_AUTH_CHECK;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep[noBiometricCheckStep.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep[LoginStep.ENABLE_SMART_LOCK.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep[LoginStep.ENABLE_BIOMETRIC.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep[LoginStep.BIOMETRIC_AUTH_CHECK.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep$ = new int[LoginStep.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep$[defaultStep.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$LoginStep$[noBiometricCheckStep.ordinal()] = 2;
    }
}
