/*
 * Maps the eight listed SplashDestination constants to case numbers 1 through 8 in the order they
 * are listed, keyed by ordinal.
 */
package com.talsavio.orchestrator.presentation.ui.splash;

/**
 * Maps splash states to the case indices of enum switches.
 */
public final class SplashStateSwitchMap {
    /**
     * One slot per SplashDestination constant; a constant missing from the list below reads 0 and
     * matches no numbered case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d = new int[SplashDestination.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.TUTORIAL.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.LOGIN_SELECTION.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.URL_VALIDATION.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.ON_PREMISE_LOGIN.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.LOGIN_CRPA_FETCH_SERVICES.ordinal()] = 5;
        // For example, DASHBOARD reads back 6 wherever it sits in the enum, because the number
        // comes from this list and not from the ordinal.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.DASHBOARD.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.SSO_BIOMETRIC_CHECK.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$splash$d[SplashDestination.FORCE_UPDATE.ordinal()] = 8;
    }
}
