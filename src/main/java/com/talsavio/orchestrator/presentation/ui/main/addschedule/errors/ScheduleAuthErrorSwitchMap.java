/*
 * Numbers two failure types by ordinal: ACCESS_DENIED_FAILURE 1 and AUTHORIZATION_EXPIRED_FAILURE
 * 2. RESOURCE_NOT_FOUND and the other ApiCallback.FailureType constants all share the default
 * value 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors;

import com.talsavio.orchestrator.api.callback.ApiCallback;

public final class ScheduleAuthErrorSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason = new int[ApiCallback.FailureType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
    }
}
