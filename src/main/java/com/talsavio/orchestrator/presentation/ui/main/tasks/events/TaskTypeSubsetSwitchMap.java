/*
 * Gives four task types a switch case number through one ordinal-indexed int array filled when the
 * class is initialised.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events;

// Ordinal lookup table for switches over the supported task types.
public final class TaskTypeSubsetSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType = new int[TaskType.values().length];

    static {
        // Maps FORM 1 through DOCUMENT_CLASSIFICATION 4. Any other TaskType, such as UNSUPPORTED,
        // keeps 0 and matches no case.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.FORM.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.EXTERNAL.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.DOCUMENT_VALIDATION.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.DOCUMENT_CLASSIFICATION.ordinal()] = 4;
    }
}
