/*
 * Maps task progress states and failure types to switch case numbers through ordinal-indexed int
 * arrays filled once in the static initializer; any constant not listed reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview;

// Ordinal lookup tables for switches over task operations and failure types.
public final class ActionSwitchMaps {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType;

    static {
        // ASSIGNING_TASK gets 1, UN_ASSIGNING_TASK 2 and DELETING_ACTION 3. This array was sized
        // from values() in its declaration, which runs before this block.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState.ASSIGNING_TASK.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState.UN_ASSIGNING_TASK.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState.DELETING_ACTION.ordinal()] = 3;
        // Only ACCESS_DENIED_FAILURE gets a case number in this table, so every other failure
        // type, UNKNOWN_ORG_UNIT_FAILURE included, reads 0 and matches no case label.
        $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType = new int[com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$remote$errors$model$FailureType[com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
    }
}
