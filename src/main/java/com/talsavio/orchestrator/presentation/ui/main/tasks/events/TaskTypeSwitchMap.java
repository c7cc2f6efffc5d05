/*
 * Gives five task types a switch case number through one int array sized by TaskType.values() and
 * indexed by ordinal(), so every constant indexes in range.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events;

// Ordinal lookup table for switches over task types.
public final class TaskTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType = new int[TaskType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.FORM.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.EXTERNAL.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.DOCUMENT_VALIDATION.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.DOCUMENT_CLASSIFICATION.ordinal()] = 4;
        // Unlike TaskTypeSubsetSwitchMap, UNSUPPORTED gets its own case, 5, instead of reading 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskType[TaskType.UNSUPPORTED.ordinal()] = 5;
    }
}
