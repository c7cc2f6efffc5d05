package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors;

import com.talsavio.orchestrator.domain.failure.remote.model.FailureReason;

/**
 * Only ACCESS_DENIED_FAILURE (1) and AUTHORIZATION_EXPIRED_FAILURE (2) are mapped. Every other
 * FailureReason reads 0.
 */
public final class ScheduleAuthErrorSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason = new int[FailureReason.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[FailureReason.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[FailureReason.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
    }
}
