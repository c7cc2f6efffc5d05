/*
 * Builds the drawer's ordered list of items from the current user, permission checks and the two
 * feature providers, and maps fragment tags back to row types. List order is the drawer order:
 * header first, then permission-gated navigation rows, an optional divider, asset and queue rows
 * with their own divider, and finally settings, the optional switch-service row and logout. Each
 * row is marked selected when its type equals selectedRowType. Every check is read at call time,
 * so a changed permission or folder shows only in a newly built list.
 */
package com.talsavio.orchestrator.drawer

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider

fun buildDrawerItems(
    selectedRowType: DrawerItem.DrawerRowType,
    isSwitchServiceAvailable: Boolean,
    orchestratorSupportFeatureManager: FeatureSet2,
    orchestratorSettingsManager: WebSettingsProvider
): List<DrawerItem> {
    return ArrayList<DrawerItem>().apply {
        // User name, account and email go into versionMajor, versionMinor and serverVersion, and
        // the tenant name into currentBuildVersion. getVersionString therefore yields
        // "name/account", and getDisplayName yields the upper-cased email.
        add(createHeader(
                userName = UserManager.getCurrentUserName(),
                userAccount = UserManager.getCurrentUserAccount(),
                userEmail = UserManager.getCurrentUserEmail(),
                hasNewerVersion = orchestratorSupportFeatureManager.hasNewerVersion(),
                isPrerelease = orchestratorSupportFeatureManager.isPrerelease(),
                isDeprecated = orchestratorSettingsManager.isForgotPasswordEnabled,
                displayName = orchestratorSettingsManager.tenantName
        ))

        // Dashboard row is shown if any of its permissions is there
        if (hasAlertsPermissionSet()) {
            // Uses the combined dashboard rule in DrawerFeatures, not a single permission.
            add(createRow(DrawerItem.DrawerRowType.DASHBOARD, selectedRowType))
        }
        // Robots row is shown if robots.view or machines.view is there
        if (hasRobotsOrMachinesView()) {
            add(createRow(DrawerItem.DrawerRowType.ROBOT, selectedRowType))
        }
        // Jobs row is shown if jobs.view or processes.view is there
        if (hasJobsOrProcessesView()) {
            add(createRow(DrawerItem.DrawerRowType.JOBS, selectedRowType))
        }
        // Schedules permission is present and the current folder is not a personal workspace
        if (hasSchedulesPermission(orchestratorSupportFeatureManager.isSchedulesSupported()) && !UserManager.isCurrentFolderPersonalWorkspace()) {
            // Passes the trigger flag so the schedules row can choose its icon and label.
            add(createRow(DrawerItem.DrawerRowType.SCHEDULES, selectedRowType, orchestratorSupportFeatureManager.hasTriggerSupport()))
        }
        // License permission is present
        if (hasLicensePermission()) {
            add(createRow(DrawerItem.DrawerRowType.LICENSE, selectedRowType))
        }
        // Alerts permission is present
        if (hasAlertsPermission()) {
            add(createRow(DrawerItem.DrawerRowType.ALERTS, selectedRowType))
        }
        // Tasks feature is present and permission exists
        if (orchestratorSupportFeatureManager.isTasksSupported() && hasTasksPermission()) {
            add(createRow(DrawerItem.DrawerRowType.TASKS, selectedRowType, hasActionsSupport = orchestratorSupportFeatureManager.hasActionsSupport()))
        }

        // Divider
        if (size > 1) {
            // The header always sits at index 0, so size > 1 means at least one navigation row was
            // added. With header plus Robots the size is 2 and a divider follows; with the header
            // alone none is added.
            add(createDivider())
        }

        // Assets permission is present
        if (hasAssetsPermission()) {
            add(createRow(DrawerItem.DrawerRowType.ASSETS, selectedRowType))
        }
        // Queues permission is present
        if (hasQueuesPermission()) {
            add(createRow(DrawerItem.DrawerRowType.QUEUES, selectedRowType))
        }
        // Divider
        if (any { item -> item.rowType == DrawerItem.DrawerRowType.QUEUES || item.rowType == DrawerItem.DrawerRowType.ASSETS }) {
            // Scans the whole list, but only ASSETS or QUEUES rows count, so this divider appears
            // only when one of the two rows just above was added.
            add(createDivider())
        }
        // Settings and logout are added unconditionally, so the list always holds at least header,
        // settings and logout.
        add(createRow(DrawerItem.DrawerRowType.SETTINGS, selectedRowType))
        // Switch tenant option if available
        if (isSwitchServiceAvailable) {
            add(createRow(DrawerItem.DrawerRowType.SWITCH_SERVICE, selectedRowType))
        }
        add(createRow(DrawerItem.DrawerRowType.LOGOUT, selectedRowType))
    }
}

/**
 * Inverse of getFragmentTag for the rows listed here; "ProcessesFragment" also maps to JOBS. Any
 * other tag, including those of NONE, LOGOUT and SWITCH_SERVICE, yields NONE.
 */
fun fromFragmentTag(tag: String) =
        when (tag) {
            "DashboardFragment" -> DrawerItem.DrawerRowType.DASHBOARD
            "RobotsFragment" -> DrawerItem.DrawerRowType.ROBOT
            "SchedulesFragment" -> DrawerItem.DrawerRowType.SCHEDULES
            "JobsFragment", "ProcessesFragment" -> DrawerItem.DrawerRowType.JOBS
            "LicenseFragment" -> DrawerItem.DrawerRowType.LICENSE
            "QueuesFragment" -> DrawerItem.DrawerRowType.QUEUES
            "AlertsFragment" -> DrawerItem.DrawerRowType.ALERTS
            "TasksOverviewFragment" -> DrawerItem.DrawerRowType.TASKS
            "AssetsFragment" -> DrawerItem.DrawerRowType.ASSETS
            "SettingsFragment" -> DrawerItem.DrawerRowType.SETTINGS
            else -> DrawerItem.DrawerRowType.NONE
        }

/**
 * Forwards its arguments unchanged into the header constructor's fields.
 */
private fun createHeader(
    userName: String?,
    userAccount: String?,
    userEmail: String?,
    hasNewerVersion: Boolean,
    isPrerelease: Boolean,
    isDeprecated: Boolean,
    displayName: String
) =
    DrawerItem(
            versionMajor = userName,
            versionMinor = userAccount,
            serverVersion = userEmail,
            hasNewerVersion = hasNewerVersion,
            isPrerelease = isPrerelease,
            isDeprecated = isDeprecated,
            currentBuildVersion = displayName
    )


/**
 * Each row type is added at most once by buildDrawerItems, so at most one row is selected. If
 * selectedItem is NONE, no row is selected.
 */
private fun createRow(rowType: DrawerItem.DrawerRowType, selectedItem: DrawerItem.DrawerRowType, hasTriggerSupport: Boolean = false, hasActionsSupport: Boolean = false) =
        DrawerItem(
                viewType = DrawerItem.DrawerViewType.ROW,
                rowType = rowType,
                isSelected = rowType == selectedItem,
                hasTriggerSupport = hasTriggerSupport,
                hasActionsSupport =  hasActionsSupport)

/**
 * Dividers carry rowType NONE and viewType DIVIDER, so selectItem never selects them.
 */
private fun createDivider() = DrawerItem(viewType = DrawerItem.DrawerViewType.DIVIDER, rowType = DrawerItem.DrawerRowType.NONE)
