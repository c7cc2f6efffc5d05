package com.talsavio.orchestrator.misc.internet;

/**
 * Maps {@link LoginHandler.Config.LoginMode} ordinals to the case indices used by switch statements.
 */
public final class LoginModeSwitchMap {
    /**
     * Filled from ordinals at class load, so reordering the LoginMode constants keeps this table
     * correct.
     */
    public static final int[] loginTypeOrdinals = new int[LoginHandler.Config.LoginMode.values().length];

    static {
        loginTypeOrdinals[LoginHandler.Config.LoginMode.NORMAL.ordinal()] = 1;
        loginTypeOrdinals[LoginHandler.Config.LoginMode.ON_PREMISE_BASIC.ordinal()] = 2;
        loginTypeOrdinals[LoginHandler.Config.LoginMode.ON_PREMISE_SSO.ordinal()] = 3;
    }
}
