/*
 * Assigns each of the four listed SmartLockBiometricOption constants a case number from 1 to 4 for
 * a switch. The table is filled at class initialization and looked up with ordinal().
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection;

/**
 * Maps biometric configurations to switch case indexes.
 */
public final class BiometricConfigSwitchMap {
    /**
     * The array length matches the enum's constant count, and unlisted constants keep 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$BiometricConfig = new int[SmartLockBiometricOption.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$BiometricConfig[SmartLockBiometricOption.SMART_LOCK_ONLY.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$BiometricConfig[SmartLockBiometricOption.BIOMETRIC_ONLY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$BiometricConfig[SmartLockBiometricOption.SMART_LOCK_AND_BIOMETRIC.ordinal()] = 3;
        // INVALID_CONFIGURATION has its own case 4, so a switch can handle it apart from the other
        // three options.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$BiometricConfig[SmartLockBiometricOption.INVALID_CONFIGURATION.ordinal()] = 4;
    }
}
