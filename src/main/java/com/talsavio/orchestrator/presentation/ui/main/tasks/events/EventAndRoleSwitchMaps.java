/*
 * Gives switch case numbers for notification event types, assignment change reasons and user types
 * through three ordinal-indexed int arrays. The arrays are built in declaration order when the
 * class is initialised, and any constant not listed reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events;

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;

// Ordinal lookup tables for switches over task events, unassign reasons and task roles.
public final class EventAndRoleSwitchMaps {
    /**
     * TASK_COMPLETED maps to 1 and TASK_ASSIGNMENT_CHANGED to 2. Other event types stay 0 and
     * match no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$eventbus$TaskEventType = new int[com.talsavio.orchestrator.misc.eventmap.NotificationEventType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$eventbus$UnassignReason;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole;

    static {
        $SwitchMap$com$uipath$orchestrator$misc$eventbus$TaskEventType[com.talsavio.orchestrator.misc.eventmap.NotificationEventType.TASK_COMPLETED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$eventbus$TaskEventType[com.talsavio.orchestrator.misc.eventmap.NotificationEventType.TASK_ASSIGNMENT_CHANGED.ordinal()] = 2;
        // Maps UNASSIGNED_BY_SELF 1 and UNASSIGNED 2. The array is created before its two writes,
        // as the static block requires.
        $SwitchMap$com$uipath$orchestrator$misc$eventbus$UnassignReason = new int[com.talsavio.orchestrator.misc.eventmap.TaskAssignmentChange.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$eventbus$UnassignReason[com.talsavio.orchestrator.misc.eventmap.TaskAssignmentChange.UNASSIGNED_BY_SELF.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$eventbus$UnassignReason[com.talsavio.orchestrator.misc.eventmap.TaskAssignmentChange.UNASSIGNED.ordinal()] = 2;
        // Numbers TASK_ADMIN 1, TASK_USER 2, TASK_VIEWER 3 and TASK_UNAVAILABLE_USER 4, an order
        // set only by the lines below. A switch reading this table must use these numbers rather
        // than those of another class's user type table, where TASK_USER is 1.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_ADMIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_USER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_VIEWER.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_UNAVAILABLE_USER.ordinal()] = 4;
    }
}
