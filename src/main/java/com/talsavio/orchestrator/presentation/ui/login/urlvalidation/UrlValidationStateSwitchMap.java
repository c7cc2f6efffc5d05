/*
 * Builds two switch-code tables by ordinal for URL validation: one over UrlValidationState that
 * sets only two states, and one over ApiCallback.ErrorType that numbers eight error types 1 to 8,
 * both filled once in the static block.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.data.model.UrlValidationState;

final public class UrlValidationStateSwitchMap {

    public final static int[] urlValidationStateOrdinals = new int[UrlValidationState.values().length];
    public final static int[] errorTypeOrdinals = new int[ApiCallback.ErrorType.values().length];

    static {

        // Only VERSION_VALID (1) and VERSION_VALID_WITH_SSO (2) get codes; NO_INTERNET, for
        // example, reads 0 here though it reads 1 in UrlValidationStatusSwitchMap.
        urlValidationStateOrdinals[UrlValidationState.VERSION_VALID.ordinal()] = 1;
        urlValidationStateOrdinals[UrlValidationState.VERSION_VALID_WITH_SSO.ordinal()] = 2;

        errorTypeOrdinals[ApiCallback.ErrorType.NO_INTERNET_ERROR.ordinal()] = 1;
        errorTypeOrdinals[ApiCallback.ErrorType.TIMEOUT_ERROR.ordinal()] = 2;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_HOST_ERROR.ordinal()] = 3;
        errorTypeOrdinals[ApiCallback.ErrorType.CONNECTION_ERROR.ordinal()] = 4;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_ERROR.ordinal()] = 5;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR.ordinal()] = 6;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_ERROR.ordinal()] = 7;
        errorTypeOrdinals[ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR.ordinal()] = 8;
    }

}
