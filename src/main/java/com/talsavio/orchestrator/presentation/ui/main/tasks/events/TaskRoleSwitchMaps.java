/*
 * Holds two ordinal-indexed tables that give each of four user types a switch case number. Both
 * are filled once in the static initializer from constants kept in locals.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events;

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;

// Ordinal lookup tables for switches over task roles.
public final class TaskRoleSwitchMaps {
    /**
     * Numbers TASK_USER 1, TASK_UNAVAILABLE_USER 2, TASK_VIEWER 3 and TASK_ADMIN 4.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$;

    static {
        TaskUserType taskUser = TaskUserType.TASK_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[taskUser.ordinal()] = 1;
        TaskUserType unavailableUser = TaskUserType.TASK_UNAVAILABLE_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[unavailableUser.ordinal()] = 2;
        TaskUserType taskViewer = TaskUserType.TASK_VIEWER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[taskViewer.ordinal()] = 3;
        TaskUserType taskAdmin = TaskUserType.TASK_ADMIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[taskAdmin.ordinal()] = 4;
        // The second table covers the same four user types in another order: TASK_ADMIN 1,
        // TASK_VIEWER 2, TASK_USER 3, TASK_UNAVAILABLE_USER 4. A TASK_ADMIN lookup returns 4 in
        // the first table and 1 here.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[taskAdmin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[taskViewer.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[taskUser.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[unavailableUser.ordinal()] = 4;
    }
}
