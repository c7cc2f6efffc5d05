/*
 * Lookup tables that turn ApiCallback.FailureType and LoginType ordinals into case indices, filled
 * once in a static initializer. The failure table repeats FailureConnectionSwitchMap's 1 to 7
 * numbering, while the two login tables keep the on-premise and cloud modes apart.
 */
package com.talsavio.orchestrator.misc.internet;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.state.LoginType;

/**
 * Maps failure and login type ordinals to the case indices used by switch statements.
 */
public final class FailureLoginModeSwitchMap {
    public static final int[] failureTypeOrdinals = new int[ApiCallback.FailureType.values().length];
    public static final int[] loginTypeOrdinals;
    public static final int[] loginTypeCloudOrdinals;

    static {
        failureTypeOrdinals[ApiCallback.FailureType.MAINTENANCE_MODE_FAILURE.ordinal()] = 1;
        failureTypeOrdinals[ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
        failureTypeOrdinals[ApiCallback.FailureType.INTERNAL_SERVER_FAILURE.ordinal()] = 3;
        failureTypeOrdinals[ApiCallback.FailureType.NO_CONTENT_FAILURE.ordinal()] = 4;
        failureTypeOrdinals[ApiCallback.FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE.ordinal()] = 5;
        failureTypeOrdinals[ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE.ordinal()] = 6;
        failureTypeOrdinals[ApiCallback.FailureType.MALFORMED_DATA_FAILURE.ordinal()] = 7;
        loginTypeOrdinals = new int[LoginType.values().length];
        // Only the two on-premise modes get indices, 1 for basic and 2 for SSO; None or CloudRpa
        // stays 0 and so falls outside both.
        loginTypeOrdinals[LoginType.OnPremiseBasic.ordinal()] = 1;
        loginTypeOrdinals[LoginType.OnPremiseSso.ordinal()] = 2;
        loginTypeCloudOrdinals = new int[LoginType.values().length];
        // CloudRpa is the sole entry, so it reads 1 and every other mode reads 0.
        loginTypeCloudOrdinals[LoginType.CloudRpa.ordinal()] = 1;
    }
}
