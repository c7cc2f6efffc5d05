package com.talsavio.orchestrator.presentation.ui.main.tasks;

/** Switch-map table for dispatching on {@link TaskUserType}. */
public final class TaskRoleSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];

    static {
        // One slot per TaskUserType ordinal, holding labels 1 to 4. A role added later reads 0 and
        // matches no case.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_ADMIN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_USER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_VIEWER.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_UNAVAILABLE_USER.ordinal()] = 4;
    }
}
