/*
 * Holds four ordinal-indexed tables, filled once when the class loads, that give
 * QueueDetailSection, QueueDetailAction and TransactionCategory constants a case number; unset
 * slots stay 0. The two action tables number the same constants differently, so a reader must
 * index the table whose numbers it expects.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail;

import com.talsavio.orchestrator.data.model.QueueDetailAction;
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionCategory;

public final class QueueTransactionSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection = new int[QueueDetailSection.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction;
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$transactions$TransactionType;

    static {
        // Only VIEW_TRANSACTIONS is listed, so every other section reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection[QueueDetailSection.VIEW_TRANSACTIONS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction = new int[QueueDetailAction.values().length];
        // These constants are held in locals so that both action tables below index the same
        // ADD_TRIGGER and EDIT_TRIGGER values.
        QueueDetailAction addTrigger = QueueDetailAction.ADD_TRIGGER;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction[addTrigger.ordinal()] = 1;
        QueueDetailAction editTrigger = QueueDetailAction.EDIT_TRIGGER;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction[editTrigger.ordinal()] = 2;
        // In this second action table, EDIT_QUEUE is 1, ADD_TRIGGER 2, EDIT_TRIGGER 3 and NONE 4,
        // so EDIT_TRIGGER reads 3 here but 2 in the table above.
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$ = new int[QueueDetailAction.values().length];
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$[QueueDetailAction.EDIT_QUEUE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$[addTrigger.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$[editTrigger.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$data$model$QueueDetailAction$[QueueDetailAction.NONE.ordinal()] = 4;
        // Sized by TransactionCategory.values() and indexed by its ordinals; the two exception
        // categories and successful transactions take 1 to 3, and any other category reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$transactions$TransactionType = new int[TransactionCategory.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$transactions$TransactionType[TransactionCategory.BUSINESS_EXCEPTIONS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$transactions$TransactionType[TransactionCategory.APPLICATION_EXCEPTIONS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$transactions$TransactionType[TransactionCategory.SUCCESSFUL_TRANSACTIONS.ordinal()] = 3;
    }
}
