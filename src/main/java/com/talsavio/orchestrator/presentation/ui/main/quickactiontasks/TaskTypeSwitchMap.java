/*
 * Builds nine ordinal-indexed int tables over five enums (TaskAssignmentStatus,
 * TaskDataSource.LoadType, TaskUserType, TaskActionType, TaskSortType) that map each handled
 * constant to a case number starting at 1. The static block fills them in field order when the
 * class initializes. Each array is sized from its enum's values(), so every ordinal indexes
 * safely, and unlisted constants read 0. Four tables cover TaskUserType with two different
 * numberings, and two cover TaskActionType with disjoint constants, so a number read from one
 * table does not carry over to another.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks;

import com.talsavio.orchestrator.repository.TaskDataSource;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus;

public final class TaskTypeSwitchMap {

    /**
     * Ordinal maps for enum values
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus = new int[TaskAssignmentStatus.values().length];
    /**
     * All eight fields below are blank finals, assigned in the static block, each before its
     * entries are written.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy;

    static {
        // Ordinals are read at initialization, so reordering TaskAssignmentStatus constants keeps
        // UNASSIGNED, PENDING and COMPLETED on 1, 2 and 3.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskAssignmentStatus.UNASSIGNED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskAssignmentStatus.PENDING.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskAssignmentStatus.COMPLETED.ordinal()] = 3;
        // LoadType is nested in TaskDataSource; LOAD_INITIAL_TYPE reads 1, LOAD_MORE_TYPE reads 2,
        // and any other load type reads 0.
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType = new int[TaskDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType[TaskDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType[TaskDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole = new int[TaskUserType.values().length];
        // These four locals are reused by every TaskUserType table below, so all four tables index
        // by the same constants' ordinals.
        TaskUserType admin = TaskUserType.TASK_ADMIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[admin.ordinal()] = 1;
        TaskUserType user = TaskUserType.TASK_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[user.ordinal()] = 2;
        TaskUserType unavailableUser = TaskUserType.TASK_UNAVAILABLE_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[unavailableUser.ordinal()] = 3;
        TaskUserType viewer = TaskUserType.TASK_VIEWER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[viewer.ordinal()] = 4;
        // Same four constants as the table above, but viewer and unavailable user swap numbers:
        // TASK_VIEWER reads 3 here against 4 above, and TASK_UNAVAILABLE_USER reads 4 here against
        // 3 above.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[viewer.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[unavailableUser.ordinal()] = 4;
        // DELETE_ACTION is not set here and reads 0, while the next table numbers only
        // DELETE_ACTION.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction = new int[TaskActionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskActionType.ASSIGN_TASK.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskActionType.VIEW_TASK.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskActionType.COMPLETE_EXTERNAL_TASK.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskActionType.UNKNOWN_TASK_TYPE.ordinal()] = 4;
        // Only DELETE_ACTION reads 1; ASSIGN_TASK, VIEW_TASK, COMPLETE_EXTERNAL_TASK and
        // UNKNOWN_TASK_TYPE read 0 in this table.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$ = new int[TaskActionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$[TaskActionType.DELETE_ACTION.ordinal()] = 1;
        // Repeats the first TaskUserType numbering (admin 1, user 2, unavailable user 3, viewer 4)
        // in its own array, so changing one table leaves the others as they are.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[unavailableUser.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[viewer.ordinal()] = 4;
        // Numbered like the first and third TaskUserType tables; for example TASK_VIEWER reads 4
        // here and in those, but 3 in the second.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[unavailableUser.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[viewer.ordinal()] = 4;
        // Uses the same NEWEST 1, OLDEST 2, PRIORITY 3 numbering as TaskSortSwitchMap, but in a
        // separate array, so editing one does not change the other.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy = new int[TaskSortType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortType.PRIORITY.ordinal()] = 3;
    }

}
