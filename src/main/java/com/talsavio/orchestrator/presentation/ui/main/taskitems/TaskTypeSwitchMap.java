/*
 * Builds six label tables indexed by ordinal, one pair each for TaskType, TaskAssignmentStatus and
 * TaskUserType, so code can switch on a small int looked up by ordinal. All six are filled in one
 * static block when the class loads. Every slot left unwritten keeps 0, which matches no case
 * label. The two arrays of a pair may cover different constants and number them differently, so a
 * lookup must use the exact table its switch was written against.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems;

import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType;

/** Switch-map tables for dispatching on {@link TaskType}, {@link TaskAssignmentStatus} and {@link TaskUserType}. */
public final class TaskTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType = new int[TaskType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$;

    static {
        // FORM and EXTERNAL take labels 1 and 2, and the two document types take 3 and 4, so all
        // four TaskType constants shown have a nonzero label in this table.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType[TaskType.FORM.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType[TaskType.EXTERNAL.ordinal()] = 2;
        // Each constant is read once into a local and reused when the partner table of its pair is
        // filled.
        TaskType documentValidation = TaskType.DOCUMENT_VALIDATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType[documentValidation.ordinal()] = 3;
        TaskType documentClassification = TaskType.DOCUMENT_CLASSIFICATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType[documentClassification.ordinal()] = 4;
        // The second TaskType table covers only the document types and renumbers them.
        // DOCUMENT_VALIDATION is 1 here but 3 in the first table, and DOCUMENT_CLASSIFICATION is 2
        // here but 4 there. FORM and EXTERNAL stay 0, so a switch over this table treats them as
        // unmatched.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType$ = new int[TaskType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType$[documentValidation.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskType$[documentClassification.ordinal()] = 2;
        // Although the field name refers to a status, the table is sized and indexed by
        // TaskAssignmentStatus. It labels UNASSIGNED, PENDING and COMPLETED 1 to 3, and its
        // partner below repeats the same numbers in a separate array.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus = new int[TaskAssignmentStatus.values().length];
        TaskAssignmentStatus unassigned = TaskAssignmentStatus.UNASSIGNED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus[unassigned.ordinal()] = 1;
        TaskAssignmentStatus pending = TaskAssignmentStatus.PENDING;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus[pending.ordinal()] = 2;
        TaskAssignmentStatus completed = TaskAssignmentStatus.COMPLETED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus$ = new int[TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$model$TaskStatus$[completed.ordinal()] = 3;
        // This pair is sized by TaskUserType and labels TASK_ADMIN through TASK_UNAVAILABLE_USER 1
        // to 4 in both arrays, so the two role tables agree slot for slot.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];
        TaskUserType admin = TaskUserType.TASK_ADMIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[admin.ordinal()] = 1;
        TaskUserType user = TaskUserType.TASK_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[user.ordinal()] = 2;
        TaskUserType viewer = TaskUserType.TASK_VIEWER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[viewer.ordinal()] = 3;
        TaskUserType unavailableUser = TaskUserType.TASK_UNAVAILABLE_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[unavailableUser.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[viewer.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[unavailableUser.ordinal()] = 4;
    }
}
