package com.talsavio.orchestrator.presentation.ui.main.tasks.sorting;

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType;

/**
 * Maps TaskSortType ordinals to 1 for NEWEST, 2 for OLDEST and 3 for PRIORITY. Any other constant
 * reads 0.
 */
public final class TaskSortSwitchMap {

    /**
     * Ordinal map for enum values
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy = new int[TaskSortType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.PRIORITY.ordinal()] = 3;
    }

}
