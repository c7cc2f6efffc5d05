/*
 * Lookup table that turns each ApiCallback.ErrorType ordinal into a small case index. It is filled
 * once when the class initializes, so switch statements can branch on the stored int.
 */
package com.talsavio.orchestrator.misc.internet;

import com.talsavio.orchestrator.api.callback.ApiCallback;

/**
 * Maps {@link ApiCallback.ErrorType} ordinals to the case indices used by switch statements.
 */
public final class ConnectionErrorSwitchMap {
    /**
     * Sized by the enum's constant count; any ErrorType not written below keeps the default 0,
     * outside the 1 to 8 range used here.
     */
    public static final int[] errorTypeOrdinals = new int[ApiCallback.ErrorType.values().length];

    static {
        errorTypeOrdinals[ApiCallback.ErrorType.CONNECTION_ERROR.ordinal()] = 1;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_ERROR.ordinal()] = 2;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR.ordinal()] = 3;
        errorTypeOrdinals[ApiCallback.ErrorType.TIMEOUT_ERROR.ordinal()] = 4;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_HOST_ERROR.ordinal()] = 5;
        errorTypeOrdinals[ApiCallback.ErrorType.NO_INTERNET_ERROR.ordinal()] = 6;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_ERROR.ordinal()] = 7;
        errorTypeOrdinals[ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR.ordinal()] = 8;
    }
}
