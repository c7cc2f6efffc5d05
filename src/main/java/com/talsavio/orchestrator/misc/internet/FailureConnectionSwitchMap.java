/*
 * Four lookup tables that turn ApiCallback.FailureType, LoginType and ApiCallback.ErrorType
 * ordinals into case indices, all built in one static initializer when the class first loads. Each
 * array is sized by its enum's constant count, so any constant not listed reads 0. Callers index a
 * table with a constant's ordinal() and branch on the int they get back.
 */
package com.talsavio.orchestrator.misc.internet;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.state.LoginType;

/**
 * Maps failure, login type and error type ordinals to the case indices used by switch statements.
 */
public final class FailureConnectionSwitchMap {
    public static final int[] failureTypeOrdinals = new int[ApiCallback.FailureType.values().length];
    public static final int[] loginTypeOrdinals;
    /**
     * Narrower view of LoginType than loginTypeOrdinals: only CloudRpa gets 1, so every other
     * login type, None included, reads 0 here.
     */
    public static final int[] loginTypeCloudOrdinals;
    public static final int[] errorTypeOrdinals;

    static {
        failureTypeOrdinals[ApiCallback.FailureType.MAINTENANCE_MODE_FAILURE.ordinal()] = 1;
        failureTypeOrdinals[ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
        failureTypeOrdinals[ApiCallback.FailureType.INTERNAL_SERVER_FAILURE.ordinal()] = 3;
        failureTypeOrdinals[ApiCallback.FailureType.NO_CONTENT_FAILURE.ordinal()] = 4;
        failureTypeOrdinals[ApiCallback.FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE.ordinal()] = 5;
        failureTypeOrdinals[ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE.ordinal()] = 6;
        failureTypeOrdinals[ApiCallback.FailureType.MALFORMED_DATA_FAILURE.ordinal()] = 7;
        loginTypeOrdinals = new int[LoginType.values().length];
        loginTypeOrdinals[LoginType.None.ordinal()] = 1;
        loginTypeOrdinals[LoginType.CloudRpa.ordinal()] = 2;
        loginTypeOrdinals[LoginType.OnPremiseBasic.ordinal()] = 3;
        loginTypeOrdinals[LoginType.OnPremiseSso.ordinal()] = 4;
        loginTypeCloudOrdinals = new int[LoginType.values().length];
        loginTypeCloudOrdinals[LoginType.CloudRpa.ordinal()] = 1;
        errorTypeOrdinals = new int[ApiCallback.ErrorType.values().length];
        // These indices differ from ConnectionErrorSwitchMap's table for the same enum:
        // MAINTENANCE_MODE_ERROR is 7 and UNKNOWN_ERROR is 8 here, the reverse of that file, so a
        // case index only has meaning against the table it came from.
        errorTypeOrdinals[ApiCallback.ErrorType.CONNECTION_ERROR.ordinal()] = 1;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_ERROR.ordinal()] = 2;
        errorTypeOrdinals[ApiCallback.ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR.ordinal()] = 3;
        errorTypeOrdinals[ApiCallback.ErrorType.TIMEOUT_ERROR.ordinal()] = 4;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_HOST_ERROR.ordinal()] = 5;
        errorTypeOrdinals[ApiCallback.ErrorType.NO_INTERNET_ERROR.ordinal()] = 6;
        errorTypeOrdinals[ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR.ordinal()] = 7;
        errorTypeOrdinals[ApiCallback.ErrorType.UNKNOWN_ERROR.ordinal()] = 8;
    }
}
