/*
 * Builds two lookup tables when the class loads. They turn a QueueDetailError or QueueDetailAction
 * constant into a small case number, found by indexing with the constant's ordinal(). Each table
 * is an int array as long as its enum's values(), so every ordinal is a valid index. Slots that
 * are never assigned keep Java's default 0, which marks a constant as unlisted.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail;

import com.talsavio.orchestrator.data.model.QueueDetailAction;

public final class QueueErrorSwitchMap {
    /**
     * The eight listed errors take 1 through 8 in the order written; for example,
     * QUEUE_ID_NOT_AVAILABLE_EDIT reads 7.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError = new int[QueueDetailError.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_VALUE_NOT_FOUND.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_WAS_NOT_REMOVED.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_DEFINITION_NOT_FOUND.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_TRIGGER_NOT_FOUND.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_HAS_EXISTING_TRIGGER.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_ID_NOT_AVAILABLE_ADD.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_ID_NOT_AVAILABLE_EDIT.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailError[QueueDetailError.QUEUE_ID_NOT_AVAILABLE_REMOVE.ordinal()] = 8;
        // This final field has no initializer, so it must be assigned here exactly once, before
        // the two writes below. Only ADD_TRIGGER (1) and EDIT_TRIGGER (2) are set, so every other
        // action reads 0.
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction = new int[QueueDetailAction.values().length];
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction[QueueDetailAction.ADD_TRIGGER.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction[QueueDetailAction.EDIT_TRIGGER.ordinal()] = 2;
    }
}
