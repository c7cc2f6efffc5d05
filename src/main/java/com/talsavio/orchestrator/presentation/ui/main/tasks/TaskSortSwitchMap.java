package com.talsavio.orchestrator.presentation.ui.main.tasks;

/** Switch-map table for dispatching on {@link TaskSortType}. */
public final class TaskSortSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder = new int[TaskSortType.values().length];

    static {
        // One slot per TaskSortType ordinal. NEWEST, OLDEST and PRIORITY get labels 1 to 3, and
        // any other constant stays 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortType.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortType.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortOrder[TaskSortType.PRIORITY.ordinal()] = 3;
    }
}
