/*
 * Turns a notification or shortcut destination, or a plain refresh, into the drawer rows and the
 * MainState to show. Both updateWithDetail and refresh pick a row type through
 * TaskNotificationHelper, rebuild the rows, remember the choice in selectedRowType and publish the
 * rows before any state is emitted. A destination then passes through handleDetail,
 * handleQuickAction and handleOrganizationUnit. Each of these ends by posting a state, raising a
 * pending detail or a message, or clearing the pending destination. Without a destination,
 * routeTasks picks the state from the bottom navigation section set through setBottomNavItemType.
 */
package com.talsavio.orchestrator.presentation.ui.main

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ShortcutAction
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.drawer.DrawerItem.DrawerRowType
import com.talsavio.orchestrator.drawer.buildDrawerItems
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.eventmap.NotificationDestination
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.appactions.AppActionType
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionTab
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.preferences.session.SessionStore

/**
 * The session store is used only for the same-user check, the feature set for row and shortcut
 * support, and the settings provider for row building and the organization unit switch.
 */
class MainViewModel(
    private val userPreferences: SessionStore,
    private val supportFeatureManager: FeatureSet2,
    private val settingsManager: WebSettingsProvider
) {

    /**
     * Each stream is mutable only here and is handed out as read-only LiveData by its getter.
     */
    private val stateData = SingleLiveEvent<MainState>()
    private val clearEvent = SingleLiveEvent<Unit>()
    private val messageData = SingleLiveEvent<String>()
    private val pendingDetailData = SingleLiveEvent<NotificationDestination>()
    private val rowsData = SingleLiveEvent<List<DrawerItem>>()
    /**
     * Holds the last chosen row type, which goes back into the helper on the next update or
     * refresh so the selection carries over.
     */
    private var selectedRowType: DrawerRowType? = null
    /**
     * Set on every updateWithDetail and dropped by clearPending.
     */
    private var pendingInfo: NotificationDestination? = null
    /**
     * Starts at NONE, which is the only section where routeTasks can jump straight to the tasks
     * tab.
     */
    private var bottomNavItemType: MainViewSection = MainViewSection.NONE

    fun getState(): LiveData<MainState> = stateData

    fun getClearEvent(): LiveData<Unit> = clearEvent

    /**
     * Besides dropping the stored destination, this emits Unit on clearEvent so observers learn
     * the pending work is finished.
     */
    fun clearPending() {
        pendingInfo = null
        clearEvent.value = Unit
    }

    fun getRows(): LiveData<List<DrawerItem>> = rowsData

    fun getPendingDetail(): LiveData<NotificationDestination> = pendingDetailData

    /**
     * Reads whatever rows were last published, so before any update or refresh it passes null to
     * the helper.
     */
    fun getRootRow(): DrawerRowType? = TaskNotificationHelper.findFirstRowType(rowsData.value)

    fun setRowType(rowType: DrawerRowType) {
        selectedRowType = rowType
    }

    fun setBottomNavItemType(selectedBottomNavItemType: MainViewSection) {
        bottomNavItemType = selectedBottomNavItemType
    }

    fun getMessage(): LiveData<String> = messageData

    fun updateWithDetail(
        tasksPermissionTracker: TaskUserViewModel,
        isAppResumed: Boolean,
        shouldLogout: Boolean,
        destinationData: NotificationDestination?
    ) {
        // Stored first so that clearPending, called further down the chain, is what resets it.
        pendingInfo = destinationData
        val rowType =
            TaskNotificationHelper.resolveTargetRowType(
                destinationData, tasksPermissionTracker.getTaskUser(), selectedRowType,
                supportFeatureManager.isRowFeatureSupported(), supportFeatureManager.isExtendedRowFeatureSupported()
            )
        val items = buildDrawerItems(rowType, shouldLogout, supportFeatureManager, settingsManager)
        val rootRowType = TaskNotificationHelper.findFirstRowType(items)
        // The choice is saved and the rows are published before handleDetail runs, so an observer
        // calling getRootRow on a new state sees these rows rather than the previous ones.
        selectedRowType = rowType
        rowsData.value = items
        handleDetail(rowType, rootRowType, isAppResumed, tasksPermissionTracker, pendingInfo)
    }

    /**
     * Rebuilds the rows as updateWithDetail does but without a destination. The row type comes
     * only from the stored selection and the feature flags, and routeTasks chooses the state, so
     * any pending destination is left untouched.
     */
    fun refresh(tasksPermissionTracker: TaskUserViewModel, isAppResumed: Boolean, shouldLogout: Boolean) {
        val selectRowType =
            TaskNotificationHelper.getAccessibleRowType(
                selectedRowType, supportFeatureManager.isRowFeatureSupported(),
                supportFeatureManager.isExtendedRowFeatureSupported()
            )
        val rows = buildDrawerItems(selectRowType, shouldLogout, supportFeatureManager, settingsManager)
        val rootRowType = TaskNotificationHelper.findFirstRowType(rows)
        selectedRowType = selectRowType
        rowsData.value = rows
        routeTasks(tasksPermissionTracker, selectRowType, rootRowType, isAppResumed)
    }

    /**
     * With no destination only a rows state is posted. A destination goes on to handleQuickAction
     * only if it is valid and the helper allows showing it. Otherwise normal routing runs and the
     * destination is discarded.
     */
    private fun handleDetail(
        rowType: DrawerRowType,
        rootRowType: DrawerRowType,
        isAppResumed: Boolean,
        tasksPermissionTracker: TaskUserViewModel,
        destinationData: NotificationDestination?
    ) {
        val canViewTasks = TaskNotificationHelper.canViewTasks()
        val hasTaskPermissions = TaskNotificationHelper.hasTaskPermissions()
        if (destinationData == null) {
            postRowsState(rowType, rootRowType, isAppResumed)
        } else {
            // Either value may be null, and handleQuickAction treats the case where both are null
            // as a plain notification event.
            val shortcutAction = ShortcutAction.fromActionName(destinationData.action)
            val appActionType = destinationData.appActionType
            val isActionHandled = destinationData.isValid()
            val shouldShowDestination =
                TaskNotificationHelper.shouldShowNotification(
                    shortcutAction,
                    appActionType,
                    destinationData.notificationEvent.eventType,
                    canViewTasks,
                    hasTaskPermissions
                )
            if (isActionHandled && shouldShowDestination) {
                handleQuickAction(shortcutAction, appActionType, rowType, rootRowType, destinationData, tasksPermissionTracker, isAppResumed, supportFeatureManager.isAppShortcutsSupported())
            } else {
                routeTasks(tasksPermissionTracker, rowType, rootRowType, isAppResumed)
                clearPending()
            }
        }
    }

    /**
     * When neither a shortcut nor an app action is present, the event decides. INTERNAL events
     * resolve a target directly, and same-user events go through the organization unit check.
     * Events whose tenant equals the target tenant show rows and clear. Any other tenant shows
     * rows and keeps the destination pending.
     */
    private fun handleQuickAction(
        shortcutAction: ShortcutAction?,
        appActionType: AppActionType?,
        rowType: DrawerRowType,
        rootRowType: DrawerRowType,
        destinationData: NotificationDestination,
        tasksPermissionTracker: TaskUserViewModel,
        isAppResumed: Boolean,
        supportsAppShortcuts: Boolean
    ) {
        val event = destinationData.notificationEvent
        if (shortcutAction == null && appActionType == null) {
            if (event.eventType == NotificationEventType.INTERNAL) {
                postState(TaskNotificationHelper.resolveDestinationTarget(tasksPermissionTracker.getTaskUser(), isAppResumed, rowType, rootRowType, destinationData))
            } else if (TaskNotificationHelper.isSameUserNotification(userPreferences, event)) {
                handleOrganizationUnit(rowType, rootRowType, destinationData, tasksPermissionTracker, isAppResumed, supportsAppShortcuts)
            } else if (event.tenantName == destinationData.notificationTargetTenant) {
                postRowsState(rowType, rootRowType, isAppResumed)
                clearPending()
            } else {
                postRowsState(rowType, rootRowType, isAppResumed)
                // No message is sent when tenantName is null, and the destination stays pending in
                // both cases.
                event.tenantName?.let { messageData.value = it }
            }
        } else {
            // Example: a null shortcutAction with OPEN_QUICK_ACTIONS gives true, as does
            // SHOW_QUICK_ACTION_TASKS with any app action; every other combination gives false.
            val showQuickActionTasks = shortcutAction == ShortcutAction.SHOW_QUICK_ACTION_TASKS ||
                    appActionType == AppActionType.OPEN_QUICK_ACTIONS
            postState(TaskNotificationHelper.createNotificationTarget(showQuickActionTasks, isAppResumed, rowType, rootRowType, destinationData.data))
        }
    }

    /**
     * Opens the destination now, hands it back through pendingDetailData, or switches organization
     * unit. If shortcuts are unsupported and isForgotPasswordEnabled is false, nothing is posted
     * and the destination stays pending.
     */
    private fun handleOrganizationUnit(
        rowType: DrawerRowType,
        rootRowType: DrawerRowType,
        destinationData: NotificationDestination,
        tasksPermissionTracker: TaskUserViewModel,
        isAppResumed: Boolean,
        supportsAppShortcuts: Boolean
    ) {
        val event = destinationData.notificationEvent
        // The event data carries the id of the organization unit the notification belongs to
        val orgUnitId = event.organizationUnitId?.toLong()
        // A missing unit id or a key match lets the destination open right away.
        if (orgUnitId == null || TaskNotificationHelper.matchesNotificationKey(event, supportsAppShortcuts)) {
            postState(TaskNotificationHelper.resolveDestinationTarget(tasksPermissionTracker.getTaskUser(), isAppResumed, rowType, rootRowType, destinationData))
        } else if (supportsAppShortcuts) {
            // Published for an observer to act on, and pendingInfo is not cleared on this path.
            pendingDetailData.value = destinationData
        } else if (settingsManager.isForgotPasswordEnabled) {
            val orgUnit = UserManager.findOrganizationUnitById(orgUnitId.toInt())
            // A found unit becomes current while the destination stays pending; an unknown id
            // drops the destination.
            if (orgUnit != null) {
                UserManager.setCurrentOrganizationUnit(orgUnit)
            } else {
                clearPending()
            }
        }
    }

    /**
     * Chooses the state from the bottom navigation section when no destination is being followed.
     */
    private fun routeTasks(
        tasksPermissionTracker: TaskUserViewModel,
        rowType: DrawerRowType,
        rootRowType: DrawerRowType,
        isAppResumed: Boolean
    ) {
        val taskUser = tasksPermissionTracker.getTaskUser()
        // Only TASK_ADMIN and TASK_USER count; any other TaskUserType skips the shortcut below.
        val isTaskUser = taskUser == TaskUserType.TASK_ADMIN || taskUser == TaskUserType.TASK_USER
        // Example: section NONE, user TASK_ADMIN and the helper reporting no accessible row type
        // give a TaskState on the TASKS tab, and the return skips the section switch.
        if (bottomNavItemType == MainViewSection.NONE &&
            isTaskUser &&
            TaskNotificationHelper.hasNoAccessibleRowType(
                supportFeatureManager.isRowFeatureSupported(),
                supportFeatureManager.isExtendedRowFeatureSupported()
            )
        ) {
            stateData.value = MainState.TaskState(rowType, rootRowType, QuickActionTab.TASKS)
            return
        }
        // Sections other than NONE, HOME and QUICK_ACTIONS emit no state.
        when (bottomNavItemType) {
            MainViewSection.NONE,
            MainViewSection.HOME -> {
                postRowsState(rowType, rootRowType, isAppResumed)
            }

            MainViewSection.QUICK_ACTIONS -> {
                stateData.value = MainState.TaskState(rowType, rootRowType)
            }

            else -> Unit
        }
    }

    /**
     * isEnabled mirrors isAppResumed, and params is left null.
     */
    private fun postRowsState(rowType: DrawerRowType, rootRowType: DrawerRowType, isAppResumed: Boolean) {
        stateData.value = MainState.RowsState(isEnabled = isAppResumed, rowType = rowType, rootRowType = rootRowType)
    }

    /**
     * The state is emitted before clearPending runs, so observers receive it before the
     * clearEvent.
     */
    private fun postState(state: MainState) {
        stateData.value = state
        clearPending()
    }

}
