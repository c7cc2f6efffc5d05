/*
 * Holds two tables that turn ApiCallback.FailureType constants into case numbers, indexed by
 * ordinal(). ACCESS_DENIED_FAILURE gives 1, RESOURCE_NOT_FOUND gives 2, and every other failure
 * type reads the array default 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue;

import com.talsavio.orchestrator.api.callback.ApiCallback;

public final class QueueErrorSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason = new int[ApiCallback.FailureType.values().length];
    /**
     * Declared without a value, so the static block must assign it exactly once; that happens
     * after the first table is filled.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$;

    static {
        ApiCallback.FailureType accessDenied = ApiCallback.FailureType.ACCESS_DENIED_FAILURE;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[accessDenied.ordinal()] = 1;
        ApiCallback.FailureType resourceNotFound = ApiCallback.FailureType.RESOURCE_NOT_FOUND;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[resourceNotFound.ordinal()] = 2;
        // Filled with the same numbers as the first table, so both give identical results for any
        // failure type.
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$ = new int[ApiCallback.FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$[accessDenied.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$[resourceNotFound.ordinal()] = 2;
    }
}
