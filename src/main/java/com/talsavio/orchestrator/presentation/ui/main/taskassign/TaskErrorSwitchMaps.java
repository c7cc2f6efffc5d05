/*
 * Turns failure types and page load types into small case numbers for switch statements. It does
 * this with int arrays indexed by each enum constant's ordinal and filled once when the class is
 * initialised.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign;

import com.talsavio.orchestrator.repository.PagedDataSource;

// Ordinal lookup tables for switches over failure types and page load types.
public final class TaskErrorSwitchMaps {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType = new int[com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$paging$PageRequest$LoadType;

    static {
        // ACCESS_DENIED_FAILURE reads 1 and UNKNOWN_ORG_UNIT_FAILURE reads 2. Every other failure
        // type keeps the array default 0, which matches no case label.
        $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType[com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType[com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.UNKNOWN_ORG_UNIT_FAILURE.ordinal()] = 2;
        // This array must be created before the two writes below, or class initialisation fails
        // with a NullPointerException.
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageRequest$LoadType = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageRequest$LoadType[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$paging$PageRequest$LoadType[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
    }
}
