/*
 * Holds four int tables, each indexed by one enum's ordinals, that turn a handled constant into a
 * small case number starting at 1. The static block fills them once, in field order, when the
 * class initializes. Any constant the block leaves out reads 0, Java's default array value, so a
 * switch reading the table matches none of its numbered cases for it. Each array is sized from its
 * enum's values(), so every ordinal is a valid index.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks;

import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType;
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;

public final class TaskNotificationSwitchMap {

    /**
     * Ordinal maps for enum values
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$notification$TaskNotificationType = new int[NotificationEventType.values().length];
    /**
     * These three are blank finals, so the static block must assign each exactly once before
     * writing its entries; an entry write placed above its new int[] would not compile.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole;
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$network$error$model$ErrorType;

    static {
        // Ordinals are read at initialization, so reordering NotificationEventType constants keeps
        // these numbers tied to the same names.
        $SwitchMap$com$uipath$orchestrator$misc$notification$TaskNotificationType[NotificationEventType.TASK_CREATED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$notification$TaskNotificationType[NotificationEventType.TASK_ASSIGNMENT_CHANGED.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$notification$TaskNotificationType[NotificationEventType.TASK_FORWARDED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation = new int[TaskProgressState.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[TaskProgressState.ASSIGNING_TASK.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[TaskProgressState.FETCH_FORM.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[TaskProgressState.UN_ASSIGNING_TASK.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskOperation[TaskProgressState.DELETING_ACTION.ordinal()] = 4;
        // TASK_USER reads 1 and TASK_ADMIN reads 2 here, the reverse of the TaskUserType tables in
        // TaskTypeSwitchMap, and any other TaskUserType reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[TaskUserType.TASK_USER.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[TaskUserType.TASK_ADMIN.ordinal()] = 2;
        // Only ACCESS_DENIED_FAILURE gets a number, so any other FailureType reads 0 and matches
        // no numbered case.
        $SwitchMap$com$uipath$orchestrator$data$network$error$model$ErrorType = new int[FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$network$error$model$ErrorType[FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
    }

}
