package com.talsavio.orchestrator.presentation.ui.main.tasks;

/** Switch-map table for dispatching on {@link TaskRole}. */
public final class TaskRoleSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskRole.values().length];

    static {
        // One slot per TaskRole ordinal, holding labels 1 to 4. A role added later reads 0 and
        // matches no case.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskRole.TASK_ADMIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskRole.TASK_USER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskRole.TASK_VIEWER.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskRole.TASK_UNAVAILABLE_USER.ordinal()] = 4;
    }
}
