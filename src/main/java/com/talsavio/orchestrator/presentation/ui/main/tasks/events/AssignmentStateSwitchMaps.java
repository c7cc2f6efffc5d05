/*
 * Supplies two identical ordinal-indexed tables that turn an assignment status into a case number
 * for a switch, filled once when the class is initialised.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events;

// Ordinal lookup tables for switches over task status.
public final class AssignmentStateSwitchMaps {
    /**
     * Maps a TaskAssignmentStatus ordinal to its case number: UNASSIGNED 1, PENDING 2, COMPLETED 3. Any
     * other constant stays 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus = new int[TaskAssignmentStatus.values().length];
    /**
     * Carries the same three case numbers as the table above, but it is a separate array created
     * in the static block after the first table is filled.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$;

    static {
        // The status constants are kept in locals so that both tables index by the same ordinal()
        // results. The first array already exists from its declaration, which runs before this
        // block.
        TaskAssignmentStatus unassigned = TaskAssignmentStatus.UNASSIGNED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[unassigned.ordinal()] = 1;
        TaskAssignmentStatus pending = TaskAssignmentStatus.PENDING;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[pending.ordinal()] = 2;
        TaskAssignmentStatus completed = TaskAssignmentStatus.COMPLETED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$ = new int[TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[completed.ordinal()] = 3;
    }
}
