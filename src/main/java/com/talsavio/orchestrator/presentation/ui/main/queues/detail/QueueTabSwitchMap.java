/*
 * Maps three QueueDetailSection constants to 1, 2 and 3 by ordinal, in one table filled once when
 * the class loads. Any other section reads the array default 0, and a lookup needs a non-null
 * constant because ordinal() supplies the index.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail;

public final class QueueTabSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection = new int[QueueDetailSection.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection[QueueDetailSection.VIEW_TRANSACTIONS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection[QueueDetailSection.QUEUE_TRANSACTIONS_STATS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$queues$detail$QueueDetailSection[QueueDetailSection.TRANSACTIONS_CHART.ordinal()] = 3;
    }
}
