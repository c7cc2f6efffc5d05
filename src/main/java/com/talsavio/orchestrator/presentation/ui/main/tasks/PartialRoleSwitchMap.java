package com.talsavio.orchestrator.presentation.ui.main.tasks;

/** Switch-map table for dispatching on {@link TaskUserType}, covering only admin and user. */
public final class PartialRoleSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];

    static {
        // Only TASK_ADMIN and TASK_USER get labels, 1 and 2. TASK_VIEWER and TASK_UNAVAILABLE_USER
        // keep 0 and match no case.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_ADMIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_USER.ordinal()] = 2;
    }
}
