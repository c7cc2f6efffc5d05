package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks;

import com.talsavio.orchestrator.data.repository.TaskRepository;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAction;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortBy;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserRole;
import com.talsavio.orchestrator.presentation.ui.main.tasks.status.TaskStatus;

/**
 * Holds one ordinal-indexed array per use, and several enums get more than one array, each with
 * its own numbering. A reader must index the array meant for it. Unlisted constants read 0.
 */
public final class TaskTypeSwitchMap {

    /**
     * Ordinal maps for enum values
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus = new int[TaskStatus.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole;
    /**
     * The trailing dollar signs only keep the names distinct. Each TaskUserRole array is sized
     * from values().length, so every ordinal is in range.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskStatus.UNASSIGNED.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskStatus.PENDING.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$status$TaskStatus[TaskStatus.COMPLETED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType = new int[TaskRepository.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType[TaskRepository.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$repository$TaskRepository$LoadType[TaskRepository.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole = new int[TaskUserRole.values().length];
        // These locals hold the four roles so the same constants can index all four TaskUserRole
        // arrays below.
        TaskUserRole admin = TaskUserRole.TASK_ADMIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[admin.ordinal()] = 1;
        TaskUserRole user = TaskUserRole.TASK_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[user.ordinal()] = 2;
        TaskUserRole unavailableUser = TaskUserRole.TASK_UNAVAILABLE_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[unavailableUser.ordinal()] = 3;
        TaskUserRole viewer = TaskUserRole.TASK_VIEWER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole[viewer.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$ = new int[TaskUserRole.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[user.ordinal()] = 2;
        // The numbering differs from the array above. Here TASK_VIEWER is 3 and
        // TASK_UNAVAILABLE_USER is 4, the reverse of the first array. Swapping them changes which
        // case each role reaches.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[viewer.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$[unavailableUser.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction = new int[TaskAction.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskAction.ASSIGN_TASK.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskAction.VIEW_TASK.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskAction.COMPLETE_EXTERNAL_TASK.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[TaskAction.UNKNOWN_TASK_TYPE.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$ = new int[TaskAction.values().length];
        // Only DELETE_ACTION is mapped in this array. ASSIGN_TASK, VIEW_TASK and the rest read 0
        // here, unlike in the array above.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$[TaskAction.DELETE_ACTION.ordinal()] = 1;
        // This array uses the same numbering as the first TaskUserRole array: admin 1, user 2,
        // unavailable 3, viewer 4.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$ = new int[TaskUserRole.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[unavailableUser.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$[viewer.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$ = new int[TaskUserRole.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[admin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[user.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[unavailableUser.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskUserRole$$$[viewer.ordinal()] = 4;
        // Any TaskSortBy constant other than NEWEST, OLDEST and PRIORITY reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy = new int[TaskSortBy.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortBy.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortBy.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskSortBy[TaskSortBy.PRIORITY.ordinal()] = 3;
    }

}
