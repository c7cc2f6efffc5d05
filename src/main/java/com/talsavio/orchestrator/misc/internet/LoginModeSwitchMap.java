package com.talsavio.orchestrator.misc.internet;

/**
 * Maps {@link DialogConfig.LoginDialog.LoginType} ordinals to the case indices used by switch statements.
 */
public final class LoginModeSwitchMap {
    /**
     * Filled from ordinals at class load, so reordering the LoginMode constants keeps this table
     * correct.
     */
    public static final int[] loginTypeOrdinals = new int[DialogConfig.LoginDialog.LoginType.values().length];

    static {
        loginTypeOrdinals[DialogConfig.LoginDialog.LoginType.NORMAL.ordinal()] = 1;
        loginTypeOrdinals[DialogConfig.LoginDialog.LoginType.ON_PREMISE_BASIC.ordinal()] = 2;
        loginTypeOrdinals[DialogConfig.LoginDialog.LoginType.ON_PREMISE_SSO.ordinal()] = 3;
    }
}
