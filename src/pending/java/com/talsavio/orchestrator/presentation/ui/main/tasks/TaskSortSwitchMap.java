package com.talsavio.orchestrator.presentation.ui.main.tasks;

/** Switch-map table for dispatching on {@link TaskSortOrder}. */
public final class TaskSortSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder = new int[TaskSortOrder.values().length];

    static {
        // One slot per TaskSortOrder ordinal. NEWEST, OLDEST and PRIORITY get labels 1 to 3, and
        // any other constant stays 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortOrder.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortOrder.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortOrder.PRIORITY.ordinal()] = 3;
    }
}
