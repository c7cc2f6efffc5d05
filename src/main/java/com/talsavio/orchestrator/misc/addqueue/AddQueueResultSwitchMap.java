/*
 * Translates each AddQueueValidationResult constant into a fixed case number from 1 to 9, so a
 * switch can branch on the looked-up number instead of on the constant's ordinal. The table is
 * filled once, when the class is first initialized, and is read by indexing it with a constant's
 * ordinal(). Because the lookup goes through ordinal() at runtime, reordering the enum's constants
 * still leaves each one on its own case number.
 */
package com.talsavio.orchestrator.misc.addqueue;

/**
 * Maps add-queue input states to switch case indexes.
 */
public final class AddQueueResultSwitchMap {
    /**
     * Sized by values().length so every ordinal of the enum is a valid index; a constant not
     * assigned below keeps the default 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult = new int[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.values().length];

    static {
        // EMPTY_NAME gets case 1 wherever it sits in the enum's declaration order, and the lines
        // below continue the numbering up to 9.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.EMPTY_NAME.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.NAME_EXCEEDS_LIMIT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.DESCRIPTION_EXCEEDS_LIMIT.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.INVALID_MAX_RETRIES.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.EMPTY_PROCESS.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.UPDATE_SLA.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.VALID_ADD_QUEUE_INPUTS.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS.ordinal()] = 8;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS_DISABLED.ordinal()] = 9;
    }
}
