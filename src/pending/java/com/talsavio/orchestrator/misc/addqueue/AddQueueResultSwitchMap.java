package com.talsavio.orchestrator.misc.addqueue;

/**
 * Maps add-queue input states to switch case indexes.
 */
public final class AddQueueResultSwitchMap {
    /**
     * Sized from values().length, so every ordinal is a valid index. Entries not set below stay 0,
     * which matches no case in a switch that reads this table.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult = new int[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.values().length];

    static {
        // Case numbers start at 1 so that 0 stays distinct for unlisted constants. Slots are found
        // through ordinal() at class load, so reordering the enum keeps each constant's number. A
        // new constant reads 0 until it is listed here.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.EMPTY_NAME.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.NAME_EXCEEDS_LIMIT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.DESCRIPTION_EXCEEDS_LIMIT.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.INVALID_MAX_RETRIES.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.EMPTY_PROCESS.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.UPDATE_SLA.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.VALID_ADD_QUEUE_INPUTS.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.VALID_EDIT_QUEUE_INPUTS.ordinal()] = 8;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addqueue$AddQueueResult[com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueResult.VALID_EDIT_QUEUE_INPUTS_DISABLED.ordinal()] = 9;
    }
}
