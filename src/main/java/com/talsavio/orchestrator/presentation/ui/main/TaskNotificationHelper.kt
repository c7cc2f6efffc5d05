/*
 * Stateless helper that decides whether a notification or app start should show, which drawer row
 * it opens and which main state carries it there. shouldShowNotification gates an event by its
 * type and the quick actions and schedules flags. getRowTypeForDestination maps the destination
 * screen to a drawer row. resolveTargetRowType and getAccessibleRowType check that row's
 * permission and fall back to a fixed priority list in selectDefaultRowType.
 * resolveDestinationTarget and createNotificationTarget then build a TaskState or RowsState with
 * the destination payload. The object keeps no state of its own; every permission answer comes
 * from PermissionRegistry or the drawer permission functions at call time.
 */
package com.talsavio.orchestrator.presentation.ui.main

import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.drawer.DrawerItem.DrawerRowType
import com.talsavio.orchestrator.drawer.hasAlertsPermission
import com.talsavio.orchestrator.drawer.hasAlertsPermissionSet
import com.talsavio.orchestrator.drawer.hasAssetsPermission
import com.talsavio.orchestrator.drawer.hasJobsOrProcessesView
import com.talsavio.orchestrator.drawer.hasLicensePermission
import com.talsavio.orchestrator.drawer.hasQueuesPermission
import com.talsavio.orchestrator.drawer.hasRobotsOrMachinesView
import com.talsavio.orchestrator.drawer.hasSchedulesPermission
import com.talsavio.orchestrator.drawer.hasTasksPermission
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.eventmap.NotificationDestination
import com.talsavio.orchestrator.misc.eventmap.NotificationEvent
import com.talsavio.orchestrator.misc.eventmap.NotificationEvent.AssignmentNotificationEvent
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.eventmap.Screen
import com.talsavio.orchestrator.misc.eventmap.TaskAssignmentChange
import com.talsavio.orchestrator.misc.appactions.AppActionType
import com.talsavio.orchestrator.misc.resolveTaskRole
import com.talsavio.orchestrator.presentation.ui.main.MainState.RowsState
import com.talsavio.orchestrator.presentation.ui.main.MainState.TaskState
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionTab
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskFlags
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.repository.ShortcutAction
import com.talsavio.preferences.session.SessionStore

object TaskNotificationHelper {

    /**
     * Same name as the first entry of getTaskPermissions; canViewTasks checks only this one
     * permission.
     */
    private const val TASK_VIEW_PERMISSION = "Tasks.View"

    /**
     * Returns the flag that governs this event type. For example, JOB_FAULTED with schedules off
     * gives false whatever the quick actions flag, and TASK_COMPLETED with quick actions on gives
     * true. Any type not listed, whatever the flags, gives false.
     */
    @JvmStatic
    fun shouldShowNotification(
            appAction: ShortcutAction?,
            appActionType: AppActionType?,
            notificationEventType: NotificationEventType,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): Boolean {
        // This starting value is returned unchanged only in the pass-through branch for queue
        // failures and task completion.
        var show = hasQuickActionsEnabled

        when (notificationEventType) {
            // Task creation and assignment follow the quick actions flag only when the app was
            // opened through the quick actions shortcut or action. Otherwise they follow the
            // schedules flag. The app's own shortcuts (INTERNAL) are decided the same way.
            NotificationEventType.INTERNAL,
            NotificationEventType.TASK_CREATED,
            NotificationEventType.TASK_ASSIGNMENT_CHANGED ->
                show = pickQuickActionFlag(
                        appAction,
                        appActionType,
                        hasQuickActionsEnabled,
                        hasSchedulesEnabled
                )

            // Job failures ignore how the app was opened and follow only the schedules flag.
            NotificationEventType.JOB_FAULTED,
            NotificationEventType.SCHEDULE_JOB_FAILED ->
                show = hasSchedulesEnabled

            NotificationEventType.QUEUE_TRANSACTION_FAILED,
            NotificationEventType.QUEUE_TRANSACTION_ABANDONED,
            NotificationEventType.TASK_COMPLETED ->
                Unit // keeps the incoming quick actions flag

            else ->
                show = false
        }

        return show
    }

    /**
     * A destination whose screen maps to a row overrides resolvedRowType; an unmapped screen keeps
     * it. The chosen row must then pass its permission check, or the priority list picks one.
     * Example: screen QUEUES without queue permission gives DASHBOARD when hasAlertsPermissionSet
     * holds, else the next row in the list.
     */
    @JvmStatic
    fun resolveTargetRowType(
            destination: NotificationDestination?,
            taskUser: TaskUserType,
            resolvedRowType: DrawerRowType?,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): DrawerRowType {
        var targetRowType = resolvedRowType
        if (destination != null) {
            // Null here covers a null screen, an unlisted screen, and TASKS events that match
            // neither the unassigned user case nor the completed admin case.
            val mappedDestination = getRowTypeForDestination(taskUser, destination)
            if (mappedDestination != null) {
                targetRowType = mappedDestination
            }
        }

        // A null row counts as inaccessible, so selectDefaultRowType always walks its priority
        // list for it.
        val rowTypeEnabled = isRowTypeAccessible(targetRowType, hasQuickActionsEnabled, hasSchedulesEnabled)

        // The accessibility result goes into the slot that selectDefaultRowType names
        // hasQuickActionsEnabled; only a true value there keeps targetRowType.
        return selectDefaultRowType(targetRowType, rowTypeEnabled, hasSchedulesEnabled)
    }

    /**
     * Same check and fallback as resolveTargetRowType, but with no destination override.
     */
    @JvmStatic
    fun getAccessibleRowType(
            drawerRowType: DrawerRowType?,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): DrawerRowType {
        val rowTypeEnabled = isRowTypeAccessible(drawerRowType, hasQuickActionsEnabled, hasSchedulesEnabled)

        return selectDefaultRowType(drawerRowType, rowTypeEnabled, hasSchedulesEnabled)
    }

    /**
     * Picks the first row that is not NONE, with no permission check. [NONE, JOBS, ALERTS] gives
     * JOBS. A null or empty list, or one holding only NONE, falls back to the priority list with
     * the schedules flag false.
     */
    @JvmStatic
    fun findFirstRowType(items: List<DrawerItem>?): DrawerRowType {
        return items?.firstOrNull {
            it.rowType != DrawerRowType.NONE
        }?.rowType ?: selectDefaultRowType(null, false, false)
    }

    /**
     * Either the SHOW_QUICK_ACTION_TASKS shortcut or the OPEN_QUICK_ACTIONS action type is enough
     * to use the quick actions flag. When both are null or different, the schedules flag is used.
     */
    private fun pickQuickActionFlag(
            appAction: ShortcutAction?,
            appActionType: AppActionType?,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): Boolean {
        return if (appAction == ShortcutAction.SHOW_QUICK_ACTION_TASKS || appActionType == AppActionType.OPEN_QUICK_ACTIONS) {
            hasQuickActionsEnabled
        } else hasSchedulesEnabled
    }

    /**
     * True when the given type differs from the role resolveTaskRole derives from the flags; a
     * null userType matches only a null role.
     */
    @JvmStatic
    fun isNotTaskUser(userType: TaskUserType?, taskPermission: TaskFlags): Boolean {
        return userType != resolveTaskRole(taskPermission)
    }

    /**
     * Null tenant fields on the event fall back to the stored values, so they always match. The
     * tenant id is compared exactly, without trimming or case folding, while the display name is
     * normalised on both sides.
     */
    @JvmStatic
    fun isSameUserNotification(userPreferences: SessionStore, notificationEvent: NotificationEvent): Boolean {
        // An empty stored tenant id matches any tenant. Display name and action are compared
        // trimmed and case-insensitively; a push without tenant is for the signed-in one.
        return (userPreferences.getTenantId().isEmpty() || userPreferences.getTenantId() == (notificationEvent.tenantId ?: userPreferences.getTenantId())) &&
                userPreferences.getTenantDisplayName().trim().toLowerInvariant() == (notificationEvent.tenantName ?: userPreferences.getTenantDisplayName()).trim().toLowerInvariant()
    }

    /**
     * Only the event side is trimmed. A null organizationUnitId never equals the current unit id
     * string, so such events give false.
     */
    @JvmStatic
    fun matchesNotificationKey(notificationEvent: NotificationEvent, isOrdenadoEnabled: Boolean): Boolean {
        return UserManager.getCurrentUnitId(isOrdenadoEnabled).toString() == notificationEvent.organizationUnitId?.trim()
    }

    /**
     * The caller decides the role. Task users land on the TASKS tab of TaskState; everyone else
     * gets RowsState. The payload is passed through as is, null included.
     */
    @JvmStatic
    fun createNotificationTarget(
            isTaskUser: Boolean,
            hasProcessPermission: Boolean,
            rowType: DrawerRowType,
            rootRowType: DrawerRowType,
            payload: Map<String, String>?
    ): MainState {
        return if (isTaskUser) {
            TaskState(rowType, rootRowType, QuickActionTab.TASKS, payload)
        } else {
            RowsState(hasProcessPermission, rowType, rootRowType, payload)
        }
    }

    @JvmStatic
    fun resolveDestinationTarget(
            taskUser: TaskUserType,
            hasProcessPermission: Boolean,
            rowType: DrawerRowType,
            rootRowType: DrawerRowType,
            notificationDestination: NotificationDestination
    ): MainState {
        // Job, queue, robot and license events and the app's own starts (INTERNAL, e.g. View robots)
        // open the rows screen and task creation and completion open the tasks tab, both with the
        // destination payload. Unlisted types get no payload.
        return when (notificationDestination.notificationEvent.eventType) {
            NotificationEventType.INTERNAL,
            NotificationEventType.JOB_FAULTED,
            NotificationEventType.SCHEDULE_JOB_FAILED,
            NotificationEventType.QUEUE_TRANSACTION_FAILED,
            NotificationEventType.QUEUE_TRANSACTION_ABANDONED ->
                RowsState(hasProcessPermission, rowType, rootRowType, notificationDestination.data)

            NotificationEventType.TASK_CREATED,
            NotificationEventType.TASK_COMPLETED ->
                TaskState(rowType, rootRowType, QuickActionTab.TASKS, notificationDestination.data)

            // Assignment changes depend on the user's task role, so they go through
            // resolveQuickActionTarget.
            NotificationEventType.TASK_ASSIGNMENT_CHANGED ->
                resolveQuickActionTarget(
                        taskUser,
                        notificationDestination,
                        rowType,
                        rootRowType,
                        hasProcessPermission
                )

            else ->
                RowsState(hasProcessPermission, rowType, rootRowType)
        }
    }

    /**
     * Users and viewers open the TASKS tab only for an UNASSIGNED change. Any other change, a null
     * change, or an event that is not an assignment event gives RowsState with the payload. Admins
     * always get TaskState with the payload. Any other role gets RowsState without a payload.
     */
    private fun resolveQuickActionTarget(
            userType: TaskUserType,
            notificationDestination: NotificationDestination,
            rowType: DrawerRowType,
            rootRowType: DrawerRowType,
            hasProcessPermission: Boolean
    ): MainState {
        return when (userType) {
            TaskUserType.TASK_USER,
            TaskUserType.TASK_VIEWER -> {
                val event = notificationDestination.notificationEvent
                val assignmentTarget = when {
                    event is AssignmentNotificationEvent -> {
                        val assignmentChange = event.assignmentChange
                        if (assignmentChange != null) {
                            when (assignmentChange) {
                                TaskAssignmentChange.UNASSIGNED -> {
                                    TaskState(
                                            rowType,
                                            rootRowType,
                                            QuickActionTab.TASKS,
                                            notificationDestination.data
                                    )
                                }

                                else ->
                                    RowsState(hasProcessPermission, rowType, rootRowType, notificationDestination.data)
                            }
                        } else {
                            RowsState(hasProcessPermission, rowType, rootRowType, notificationDestination.data)
                        }
                    }

                    else -> null
                }
                // A null here means the event was not an AssignmentNotificationEvent; it gets the
                // same rows target as the other non-unassigned cases.
                assignmentTarget ?: RowsState(hasProcessPermission, rowType, rootRowType, notificationDestination.data)
            }

            TaskUserType.TASK_ADMIN ->
                TaskState(
                        rowType,
                        rootRowType,
                        QuickActionTab.TASKS,
                        notificationDestination.data
                )

            else ->
                RowsState(hasProcessPermission, rowType, rootRowType)
        }
    }

    /**
     * Returns null for a null destination or screen, so callers keep their own row. JOBS, ALERTS
     * and QUEUES map by name, and ROBOTS maps to ROBOT. TASKS maps only in the two role-specific
     * cases checked below.
     */
    @JvmStatic
    fun getRowTypeForDestination(
            taskUser: TaskUserType,
            notificationDestination: NotificationDestination?
    ): DrawerRowType? {
        val screen = notificationDestination?.screen
        return screen?.let {
            when (it) {
                Screen.JOBS -> DrawerRowType.JOBS

                Screen.ALERTS -> DrawerRowType.ALERTS

                Screen.QUEUES -> DrawerRowType.QUEUES

                Screen.ROBOTS -> DrawerRowType.ROBOT

                Screen.TASKS -> {
                    // The non-null screen implies a non-null destination, so it can be read here
                    // without a safe call.
                    val notificationEvent = notificationDestination.notificationEvent

                    when {
                        isUnassignedTaskForUser(taskUser, notificationEvent) -> DrawerRowType.TASKS
                        isTaskCompletedForAdmin(taskUser, notificationEvent) -> DrawerRowType.TASKS
                        else -> null
                    }
                }

                else -> null
            }
        }
    }

    /**
     * Passes the five task and four webhook permission names, joined into one list of nine, to
     * PermissionRegistry.hasEnabledPermissionExcept.
     */
    @JvmStatic
    fun hasTaskPermissions(): Boolean {
        return PermissionRegistry.hasEnabledPermissionExcept(getTaskPermissions() + getWebhookPermissions())
    }

    /**
     * True when every accessible row is DASHBOARD, ALERTS or SETTINGS, and also when no row is
     * accessible, since all on an empty list is true. Example: with only alerts and settings
     * accessible, it gives true; adding JOBS gives false.
     */
    @JvmStatic
    fun hasNoAccessibleRowType(hasQuickActionsEnabled: Boolean, hasSchedulersEnabled: Boolean): Boolean {
        return DrawerRowType.values()
                .filter { isRowTypeAccessible(it, hasQuickActionsEnabled, hasSchedulersEnabled) }
                .all { rowType ->
                    when (rowType) {
                        DrawerRowType.DASHBOARD,
                        DrawerRowType.ALERTS,
                        DrawerRowType.SETTINGS -> true
                        else -> false
                    }
                }
    }

    /**
     * TASKS is the only row that needs a feature flag on top of its permission. SCHEDULES passes
     * its flag into hasSchedulesPermission instead.
     */
    private fun isRowTypeAccessible(
            drawerRowType: DrawerRowType?,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): Boolean {
        return when (drawerRowType) {
            // The dashboard uses hasAlertsPermissionSet, a different check from the
            // hasAlertsPermission that gates the ALERTS row.
            DrawerRowType.DASHBOARD ->
                hasAlertsPermissionSet()

            DrawerRowType.ALERTS ->
                hasAlertsPermission()

            DrawerRowType.TASKS ->
                hasQuickActionsEnabled && hasTasksPermission()

            DrawerRowType.JOBS ->
                hasJobsOrProcessesView()

            DrawerRowType.QUEUES ->
                hasQueuesPermission()

            DrawerRowType.ASSETS ->
                hasAssetsPermission()

            DrawerRowType.SCHEDULES ->
                hasSchedulesPermission(hasSchedulesEnabled)

            DrawerRowType.ROBOT ->
                hasRobotsOrMachinesView()

            DrawerRowType.LICENSE ->
                hasLicensePermission()

            // NONE and null are never accessible, which is what forces the priority fallback for
            // them.
            DrawerRowType.NONE,
            null ->
                false

            // Rows without a permission of their own, such as settings, are always shown
            else ->
                true
        }
    }

    @JvmStatic
    fun canViewTasks(): Boolean = PermissionRegistry.isPermissionGranted(TASK_VIEW_PERMISSION)

    /**
     * Used by getRowTypeForDestination to send admins to TASKS only for completion events.
     */
    private fun isTaskCompletedForAdmin(userType: TaskUserType, notification: NotificationEvent): Boolean {
        return userType == TaskUserType.TASK_ADMIN && notification.eventType == NotificationEventType.TASK_COMPLETED
    }

    /**
     * Only assignment events that report UNASSIGNED qualify; a null assignmentChange does not.
     */
    private fun isUnassignedTaskForUser(userType: TaskUserType, event: NotificationEvent): Boolean {
        return (userType == TaskUserType.TASK_USER || userType == TaskUserType.TASK_VIEWER) &&
                event is AssignmentNotificationEvent &&
                event.assignmentChange == TaskAssignmentChange.UNASSIGNED
    }

    /**
     * Returns currentRowType only when it is non-null and the second argument is true. Callers
     * pass the row's accessibility in that slot, not a quick actions flag. Otherwise the first
     * permitted row wins in this order: DASHBOARD, ROBOT, SCHEDULES, JOBS, ASSETS, QUEUES,
     * LICENSE, ALERTS, TASKS. SETTINGS is used when none is permitted.
     */
    private fun selectDefaultRowType(
            currentRowType: DrawerRowType?,
            hasQuickActionsEnabled: Boolean,
            hasSchedulesEnabled: Boolean
    ): DrawerRowType {

        return if (currentRowType == null || !hasQuickActionsEnabled) {
            when {
                hasAlertsPermissionSet() -> DrawerRowType.DASHBOARD
                hasRobotsOrMachinesView() -> DrawerRowType.ROBOT
                hasSchedulesPermission(hasSchedulesEnabled) -> DrawerRowType.SCHEDULES
                hasJobsOrProcessesView() -> DrawerRowType.JOBS
                hasAssetsPermission() -> DrawerRowType.ASSETS
                hasQueuesPermission() -> DrawerRowType.QUEUES
                hasLicensePermission() -> DrawerRowType.LICENSE
                hasAlertsPermission() -> DrawerRowType.ALERTS
                // Unlike isRowTypeAccessible, this fallback checks only hasTasksPermission and not
                // the quick actions flag.
                hasTasksPermission() -> DrawerRowType.TASKS
                else -> DrawerRowType.SETTINGS
            }
        } else {
            currentRowType
        }
    }

    /**
     * Builds a new list on each call; hasTaskPermissions combines it with the webhook list.
     */
    @JvmStatic
    fun getTaskPermissions(): List<String> {
        return listOf(
                "Tasks.View",
                "Tasks.Edit",
                "Tasks.Create",
                "Tasks.Delete",
                "TaskAssignment.Create"
        )
    }

    /**
     * Also built on each call and used only as the second half of hasTaskPermissions' combined
     * list.
     */
    @JvmStatic
    fun getWebhookPermissions(): List<String> {
        return listOf("Webhooks.View", "Webhooks.Edit", "Webhooks.Create", "Webhooks.Delete")
    }
}
