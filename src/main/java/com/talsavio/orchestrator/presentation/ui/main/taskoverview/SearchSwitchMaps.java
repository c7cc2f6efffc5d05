/*
 * Turns the task overview's enum values (assignment status, sort type, user type, search mode and
 * action type) into small case numbers for switch statements. Each table is an int array sized by
 * the enum's values() and indexed by ordinal(), so a lookup never goes out of range, and any
 * constant that is not written reads 0. The static block fills all tables in one pass, creating
 * each array just before its first write and reusing a few constants held in locals. Several
 * tables carry identical mappings but are separate arrays, while the user type tables number the
 * same constants differently, so one table cannot stand in for another.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview;

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;

// Ordinal lookup tables for switches in the task overview: status, sort order, role, toolbar mode and actions.
public final class SearchSwitchMaps {
    /**
     * This is the first of nine status tables, and like the others it maps UNASSIGNED 1, PENDING 2
     * and COMPLETED 3. Its array comes from this declaration, which runs before the static block.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
    /**
     * Sort table mapping NEWEST 1, OLDEST 2 and PRIORITY 3; it is created inside the static block.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$SortOrder;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$;
    /**
     * Covers four user types, whereas the two user type tables declared further down cover only
     * TASK_ADMIN and TASK_USER.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$taskoverview$ToolbarMode;
    /**
     * Action table numbering ASSIGN_TASK 1 through UNKNOWN_TASK_TYPE 4. DELETE_ACTION has no entry
     * here and reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction;
    /**
     * Holds a single entry, DELETE_ACTION 1, so a switch on it separates delete from every other
     * action.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$;
    /**
     * Both of these tables map TASK_ADMIN 1 and TASK_USER 2, so viewers and unavailable users read
     * 0 in them.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$$;

    static {
        // The three status constants are kept in locals because each is written into all nine
        // status tables. Every table is indexed by the same ordinal() results.
        com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus unassigned = com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.UNASSIGNED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[unassigned.ordinal()] = 1;
        com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus pending = com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.PENDING;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[pending.ordinal()] = 2;
        com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus completed = com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.COMPLETED;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus[completed.ordinal()] = 3;
        // The sort table is created here, after the first status table is filled. A write before
        // this line would hit a null array and abort class initialisation.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$SortOrder = new int[TaskSortType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$SortOrder[TaskSortType.NEWEST.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$SortOrder[TaskSortType.OLDEST.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$SortOrder[TaskSortType.PRIORITY.ordinal()] = 3;
        // Status tables two to nine repeat the same numbers in separate arrays. A case number
        // stays tied to its constant even if the enum's constants are reordered, because the index
        // comes from ordinal() at initialisation.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$[completed.ordinal()] = 3;
        // Creates the first user type table. TASK_USER and TASK_ADMIN are kept in locals because
        // the two later user type tables write them again with other numbers.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole = new int[TaskUserType.values().length];
        TaskUserType taskUser = TaskUserType.TASK_USER;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[taskUser.ordinal()] = 1;
        TaskUserType taskAdmin = TaskUserType.TASK_ADMIN;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[taskAdmin.ordinal()] = 2;
        // TASK_VIEWER and TASK_UNAVAILABLE_USER receive case numbers only in this user type table.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_VIEWER.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole[TaskUserType.TASK_UNAVAILABLE_USER.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$[completed.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$[completed.ordinal()] = 3;
        // ToolbarMode maps SEARCH 1, FILTER 2, NONE 3. The length comes from TaskSearchMode.values(),
        // so every ordinal indexes in range.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$taskoverview$ToolbarMode = new int[TaskSearchMode.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$taskoverview$ToolbarMode[TaskSearchMode.SEARCH.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$taskoverview$ToolbarMode[TaskSearchMode.FILTER.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$taskoverview$ToolbarMode[TaskSearchMode.NONE.ordinal()] = 3;
        // Every action array is sized from TaskActionType.values(), so DELETE_ACTION and any other
        // action index in range even where no number is written.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.ASSIGN_TASK.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.VIEW_TASK.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.COMPLETE_EXTERNAL_TASK.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.UNKNOWN_TASK_TYPE.ordinal()] = 4;
        // Second action table, whose only case is DELETE_ACTION. ASSIGN_TASK and the rest read 0
        // here.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskAction$[com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType.DELETE_ACTION.ordinal()] = 1;
        // TASK_ADMIN maps to 1 and TASK_USER to 2, the reverse of the first user type table. A
        // TASK_USER lookup therefore gives 1 there and 2 here, so each switch must read the table
        // its case numbers were written for.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[taskAdmin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$[taskUser.ordinal()] = 2;
        // Same numbers as the table above, but in a separate array, so changing one leaves the
        // other untouched.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$$ = new int[TaskUserType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$$[taskAdmin.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$TaskRole$$[taskUser.ordinal()] = 2;
        // The last status table is filled at the end of the block; once it is, every table in the
        // class is complete.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$$ = new int[com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$$[unassigned.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$$[pending.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$events$TaskStatus$$$$$$$$[completed.ordinal()] = 3;
    }
}
