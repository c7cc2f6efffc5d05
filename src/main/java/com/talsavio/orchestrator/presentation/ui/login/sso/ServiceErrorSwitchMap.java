/*
 * Three int tables, filled once in the static block, give switch codes by ordinal: NONE, TIMEOUT
 * and HTML of ConnectionErrorType read 1 to 3, and two more tables cover ApiCallback.FailureType;
 * any constant left unset reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.app.ConnectionErrorType;

public final class ServiceErrorSwitchMap {

    public static final int[] connectionErrorTypeOrdinals = new int[ConnectionErrorType.values().length];
    public static final int[] failureTypeOrdinals = new int[ApiCallback.FailureType.values().length];
    public static final int[] failureTypeAltOrdinals = new int[ApiCallback.FailureType.values().length];

    static {
        connectionErrorTypeOrdinals[ConnectionErrorType.NONE.ordinal()] = 1;
        connectionErrorTypeOrdinals[ConnectionErrorType.TIMEOUT.ordinal()] = 2;
        connectionErrorTypeOrdinals[ConnectionErrorType.HTML.ordinal()] = 3;

        failureTypeOrdinals[ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE.ordinal()] = 1;

        // SERVICE_UNAVAILABLE_FAILURE reads 1 in failureTypeOrdinals but 2 here, so a code only
        // has meaning against the table it came from.
        failureTypeAltOrdinals[ApiCallback.FailureType.MALFORMED_DATA_FAILURE.ordinal()] = 1;
        failureTypeAltOrdinals[ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE.ordinal()] = 2;
    }

}
