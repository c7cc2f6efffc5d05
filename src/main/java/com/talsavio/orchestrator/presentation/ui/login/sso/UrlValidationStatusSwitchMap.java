/*
 * Gives each of thirteen UrlValidationState constants a distinct code from 1 to 13 by ordinal, for
 * use as switch labels; the table has one slot per constant, so every ordinal is in range, and a
 * constant not set below reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso;

import com.talsavio.orchestrator.data.model.UrlValidationState;

final public class UrlValidationStatusSwitchMap {

    public final static int[] urlValidationStateOrdinals = new int[UrlValidationState.values().length];

    static{

        // Codes follow the order of these lines, not the enum's order: NO_INTERNET reads 1 and
        // SSO_COMPLETED reads 13 whatever their ordinals are.
        urlValidationStateOrdinals[UrlValidationState.NO_INTERNET.ordinal()] = 1;
        urlValidationStateOrdinals[UrlValidationState.CONNECTION_TIMEOUT.ordinal()] = 2;
        urlValidationStateOrdinals[UrlValidationState.UNKNOWN_HOST.ordinal()] = 3;
        urlValidationStateOrdinals[UrlValidationState.VERSION_VALID.ordinal()] = 4;
        urlValidationStateOrdinals[UrlValidationState.VERSION_VALID_WITH_SSO.ordinal()] = 5;
        urlValidationStateOrdinals[UrlValidationState.VERSION_INVALID.ordinal()] = 6;
        urlValidationStateOrdinals[UrlValidationState.VERSION_NOT_DETERMINED.ordinal()] = 7;
        urlValidationStateOrdinals[UrlValidationState.BAD_SSL.ordinal()] = 8;
        urlValidationStateOrdinals[UrlValidationState.MAINTENANCE_MODE.ordinal()] = 9;
        urlValidationStateOrdinals[UrlValidationState.CONNECTION_ERROR.ordinal()] = 10;
        urlValidationStateOrdinals[UrlValidationState.HOST_ACCOUNT_NOT_ALLOWED.ordinal()] = 11;
        urlValidationStateOrdinals[UrlValidationState.BAD_SSL_CONFIRM_TRUST.ordinal()] = 12;
        urlValidationStateOrdinals[UrlValidationState.SSO_COMPLETED.ordinal()] = 13;
    }
}
