/*
 * Gives each of the nine TaskEmptyState constants shown a case label from 1 to 9, in two int
 * arrays indexed by ordinal that are filled together when the class loads. The labels follow one
 * fixed order: the three filter states, then the three search states, then the three plain empty
 * states. Within each group the order is unassigned, pending, completed. The two arrays end up
 * with the same contents but are separate objects, so a write to one does not show in the other.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks;

import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskEmptyState;

/** Switch-map tables for dispatching on {@link TaskEmptyState}. */
public final class EmptyStateSwitchMap {
    /**
     * Indexed by TaskEmptyState ordinal, one slot per constant. It is sized from values() at class
     * load, so reordering the enum moves no label. A constant never written here keeps 0, which
     * matches no case label.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType = new int[TaskEmptyState.values().length];
    /**
     * This field has no initializer, so as a static final field it must be assigned exactly once,
     * at the start of the second run of writes in the static block.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$;

    static {
        // A label comes from group and position. For example, EMPTY_PENDING_SEARCH is in the
        // second group, second slot, giving 3 + 2 = 5. EMPTY_COMPLETED is third in the last group,
        // giving 6 + 3 = 9.
        TaskEmptyState unassignedFilter = TaskEmptyState.EMPTY_UNASSIGNED_FILTER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[unassignedFilter.ordinal()] = 1;
        TaskEmptyState pendingFilter = TaskEmptyState.EMPTY_PENDING_FILTER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[pendingFilter.ordinal()] = 2;
        TaskEmptyState completedFilter = TaskEmptyState.EMPTY_COMPLETED_FILTER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[completedFilter.ordinal()] = 3;
        TaskEmptyState unassignedSearch = TaskEmptyState.EMPTY_UNASSIGNED_SEARCH;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[unassignedSearch.ordinal()] = 4;
        TaskEmptyState pendingSearch = TaskEmptyState.EMPTY_PENDING_SEARCH;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[pendingSearch.ordinal()] = 5;
        TaskEmptyState completedSearch = TaskEmptyState.EMPTY_COMPLETED_SEARCH;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[completedSearch.ordinal()] = 6;
        TaskEmptyState unassigned = TaskEmptyState.EMPTY_UNASSIGNED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[unassigned.ordinal()] = 7;
        TaskEmptyState pending = TaskEmptyState.EMPTY_PENDING;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[pending.ordinal()] = 8;
        TaskEmptyState completed = TaskEmptyState.EMPTY_COMPLETED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType[completed.ordinal()] = 9;
        // The second table is filled with the same nine labels, using the locals read above. The
        // two tables stay in step only as long as both runs of writes are edited together.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$ = new int[TaskEmptyState.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[unassignedFilter.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[pendingFilter.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[completedFilter.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[unassignedSearch.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[pendingSearch.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[completedSearch.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[unassigned.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[pending.ordinal()] = 8;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$list$EmptyStateType$[completed.ordinal()] = 9;
    }
}
