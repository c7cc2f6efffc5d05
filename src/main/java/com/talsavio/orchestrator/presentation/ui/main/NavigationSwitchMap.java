/*
 * Collects the switch-code tables that main-screen navigation reads: drawer row types, target
 * screens, notification event types, task assignment changes and task user types, each an int
 * array with one slot per enum constant. All are filled once in the static block when the class
 * initializes; a lookup is table[constant.ordinal()], which throws NullPointerException on a null
 * constant and yields 0 for any constant the block leaves unset. Two enums have two tables each
 * whose codes differ, so a code must be read back against the table that produced it.
 */
package com.talsavio.orchestrator.presentation.ui.main;

import com.talsavio.orchestrator.drawer.DrawerItem;
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType;
import com.talsavio.orchestrator.misc.eventmap.Screen;
import com.talsavio.orchestrator.misc.eventmap.TaskAssignmentChange;
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType;

public final class NavigationSwitchMap {

    public static final int[] drawerRowTypeOrdinals = new int[DrawerItem.DrawerRowType.values().length];
    public static final int[] screenOrdinals = new int[Screen.values().length];
    public static final int[] notificationEventTypeOrdinals = new int[NotificationEventType.values().length];
    public static final int[] notificationEventTypeAltOrdinals = new int[NotificationEventType.values().length];
    public static final int[] taskAssignmentChangeOrdinals = new int[TaskAssignmentChange.values().length];
    public static final int[] taskUserTypeOrdinals = new int[TaskUserType.values().length];
    public static final int[] drawerRowTypeAltOrdinals = new int[DrawerItem.DrawerRowType.values().length];

    static {
        // Numbers twelve row types 1 to 12 in the order below; any other DrawerRowType constant
        // reads 0.
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.DASHBOARD.ordinal()] = 1;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.ROBOT.ordinal()] = 2;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.SCHEDULES.ordinal()] = 3;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.JOBS.ordinal()] = 4;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.ASSETS.ordinal()] = 5;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.QUEUES.ordinal()] = 6;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.LICENSE.ordinal()] = 7;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.ALERTS.ordinal()] = 8;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.TASKS.ordinal()] = 9;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.LOGOUT.ordinal()] = 10;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.SETTINGS.ordinal()] = 11;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.SWITCH_SERVICE.ordinal()] = 12;

        // Only five Screen constants get codes; Screen.TASKS, for example, reads 5, and any Screen
        // not listed reads 0.
        screenOrdinals[Screen.JOBS.ordinal()] = 1;
        screenOrdinals[Screen.ALERTS.ordinal()] = 2;
        screenOrdinals[Screen.QUEUES.ordinal()] = 3;
        screenOrdinals[Screen.ROBOTS.ordinal()] = 4;
        screenOrdinals[Screen.TASKS.ordinal()] = 5;

        // Numbers ten NotificationEventType constants 1 to 10, with TASK_CREATED at 7 and
        // TASK_COMPLETED at 8.
        notificationEventTypeOrdinals[NotificationEventType.INTERNAL.ordinal()] = 1;
        notificationEventTypeOrdinals[NotificationEventType.APP_ACTION.ordinal()] = 2;
        notificationEventTypeOrdinals[NotificationEventType.JOB_FAULTED.ordinal()] = 3;
        notificationEventTypeOrdinals[NotificationEventType.SCHEDULE_JOB_FAILED.ordinal()] = 4;
        notificationEventTypeOrdinals[NotificationEventType.QUEUE_TRANSACTION_FAILED.ordinal()] = 5;
        notificationEventTypeOrdinals[NotificationEventType.QUEUE_TRANSACTION_ABANDONED.ordinal()] = 6;
        notificationEventTypeOrdinals[NotificationEventType.TASK_CREATED.ordinal()] = 7;
        notificationEventTypeOrdinals[NotificationEventType.TASK_COMPLETED.ordinal()] = 8;
        notificationEventTypeOrdinals[NotificationEventType.TASK_ASSIGNMENT_CHANGED.ordinal()] = 9;
        notificationEventTypeOrdinals[NotificationEventType.TASK_FORWARDED.ordinal()] = 10;

        // Covers the same ten constants as notificationEventTypeOrdinals but orders the last four
        // differently: TASK_CREATED reads 7 there and 8 here, TASK_ASSIGNMENT_CHANGED reads 9
        // there and 10 here, so swapping the tables changes which branch a constant reaches.
        notificationEventTypeAltOrdinals[NotificationEventType.INTERNAL.ordinal()] = 1;
        notificationEventTypeAltOrdinals[NotificationEventType.APP_ACTION.ordinal()] = 2;
        notificationEventTypeAltOrdinals[NotificationEventType.JOB_FAULTED.ordinal()] = 3;
        notificationEventTypeAltOrdinals[NotificationEventType.SCHEDULE_JOB_FAILED.ordinal()] = 4;
        notificationEventTypeAltOrdinals[NotificationEventType.QUEUE_TRANSACTION_FAILED.ordinal()] = 5;
        notificationEventTypeAltOrdinals[NotificationEventType.QUEUE_TRANSACTION_ABANDONED.ordinal()] = 6;
        notificationEventTypeAltOrdinals[NotificationEventType.TASK_COMPLETED.ordinal()] = 7;
        notificationEventTypeAltOrdinals[NotificationEventType.TASK_CREATED.ordinal()] = 8;
        notificationEventTypeAltOrdinals[NotificationEventType.TASK_FORWARDED.ordinal()] = 9;
        notificationEventTypeAltOrdinals[NotificationEventType.TASK_ASSIGNMENT_CHANGED.ordinal()] = 10;

        // Only ASSIGNED_TO_YOU is set; every other TaskAssignmentChange reads 0.
        taskAssignmentChangeOrdinals[TaskAssignmentChange.ASSIGNED_TO_YOU.ordinal()] = 1;

        // The four listed task user types get codes 1 to 4; a type outside these reads 0.
        taskUserTypeOrdinals[TaskUserType.TASK_USER.ordinal()] = 1;
        taskUserTypeOrdinals[TaskUserType.TASK_VIEWER.ordinal()] = 2;
        taskUserTypeOrdinals[TaskUserType.TASK_ADMIN.ordinal()] = 3;
        taskUserTypeOrdinals[TaskUserType.TASK_UNAVAILABLE_USER.ordinal()] = 4;

        // Holds a second, shorter numbering of drawer rows: TASKS, LOGOUT, SETTINGS and
        // SWITCH_SERVICE become 1 to 4, so LOGOUT reads 10 in drawerRowTypeOrdinals but 2 here,
        // and DASHBOARD reads 0 here.
        drawerRowTypeAltOrdinals[DrawerItem.DrawerRowType.TASKS.ordinal()] = 1;
        drawerRowTypeAltOrdinals[DrawerItem.DrawerRowType.LOGOUT.ordinal()] = 2;
        drawerRowTypeAltOrdinals[DrawerItem.DrawerRowType.SETTINGS.ordinal()] = 3;
        drawerRowTypeAltOrdinals[DrawerItem.DrawerRowType.SWITCH_SERVICE.ordinal()] = 4;
    }

}
