/*
 * One model type for every drawer entry: header, divider or navigation row, told apart by
 * viewType. The first constructor builds rows and dividers with optional trigger and actions
 * flags. The header constructor chains to it with HEADER and NONE, then fills the version and name
 * fields that only headers use. Icon, label and fragment tag are all derived from rowType. equals
 * and hashCode compare only viewType, rowType, isSelected and the two support flags.
 */
package com.talsavio.orchestrator.drawer

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.upperCaseWithDefaultLocale
import com.talsavio.orchestrator.presentation.ui.main.schedule.getErrorTextRes
import com.talsavio.orchestrator.presentation.ui.main.tasks.getHintTextRes

class DrawerItem {
    val viewType: DrawerViewType
    val rowType: DrawerRowType
    /**
     * The only mutable public state, flipped by DrawerAdapter.selectItem after construction.
     */
    var isSelected: Boolean
    /**
     * This and the next three properties are assigned only by the header constructor and keep
     * their defaults on rows and dividers.
     */
    var hasNewerVersion: Boolean = false
        private set
    var isPrerelease: Boolean = false
        private set
    var isDeprecated: Boolean = false
        private set
    var currentBuildVersion: String = ""
        private set

    /**
     * Only read for SCHEDULES (icon and label) and TASKS (label); false on headers and dividers.
     */
    private val hasTriggerSupport: Boolean
    private val hasActionsSupport: Boolean
    /**
     * Header-only values that stay null on rows; read by getVersionString and getDisplayName.
     */
    private var versionMajor: String? = null
    private var versionMinor: String? = null
    private var serverVersion: String? = null

    /**
     * typeId serves as the RecyclerView view type in DrawerAdapter.
     */
    enum class DrawerViewType(val typeId: Int) {
        HEADER(0),
        DIVIDER(1),
        ROW(2)
    }

    constructor(
        viewType: DrawerViewType,
        rowType: DrawerRowType,
        isSelected: Boolean = false,
        hasTriggerSupport: Boolean = false,
        hasActionsSupport: Boolean = false
    ) {
        this.viewType = viewType
        this.rowType = rowType
        this.isSelected = isSelected
        this.hasTriggerSupport = hasTriggerSupport
        this.hasActionsSupport = hasActionsSupport
    }

    /**
     * Chaining to the first constructor leaves isSelected and both support flags false on every
     * header.
     */
    constructor(
        versionMajor: String?,
        versionMinor: String?,
        serverVersion: String?,
        hasNewerVersion: Boolean,
        isPrerelease: Boolean,
        isDeprecated: Boolean,
        currentBuildVersion: String
    ) : this(DrawerViewType.HEADER, DrawerRowType.NONE) {
        this.versionMajor = versionMajor
        this.versionMinor = versionMinor
        this.serverVersion = serverVersion
        this.hasNewerVersion = hasNewerVersion
        this.isPrerelease = isPrerelease
        this.isDeprecated = isDeprecated
        this.currentBuildVersion = currentBuildVersion
    }

    fun getTriggerIconResId() =
        if (hasTriggerSupport) R.drawable.ic_menu_nav_schedules_with_triggers else R.drawable.ic_menu_nav_schedules

    /**
     * String.format prints a null argument as "null": majors "a" and "b" give "a/b", while a null
     * major with minor "b" gives "null/b".
     */
    fun getVersionString() = String.format("%s/%s", versionMajor, versionMinor)

    fun getIconResId() =
        when (rowType) {
            // NONE maps to 0, which is not a valid Android resource id, for both icon and label.
            DrawerRowType.NONE -> 0
            DrawerRowType.DASHBOARD -> R.drawable.ic_menu_nav_dashboard
            DrawerRowType.ROBOT -> R.drawable.ic_menu_nav_robots
            // The schedules icon has two variants, picked by hasTriggerSupport.
            DrawerRowType.SCHEDULES -> getTriggerIconResId()
            DrawerRowType.JOBS -> R.drawable.ic_menu_nav_jobs
            DrawerRowType.ASSETS -> R.drawable.ic_menu_nav_assets
            DrawerRowType.QUEUES -> R.drawable.ic_menu_nav_queues
            DrawerRowType.LICENSE -> R.drawable.ic_menu_nav_license
            DrawerRowType.LOGOUT -> R.drawable.ic_menu_nav_logout
            DrawerRowType.ALERTS -> R.drawable.ic_menu_nav_alerts
            DrawerRowType.TASKS -> R.drawable.ic_menu_nav_tasks
            DrawerRowType.SETTINGS -> R.drawable.ic_menu_nav_settings
            DrawerRowType.SWITCH_SERVICE -> R.drawable.ic_menu_nav_switch
        }

    fun getLabelResId() =
        when (rowType) {
            DrawerRowType.NONE -> 0
            DrawerRowType.DASHBOARD -> R.string.menu_item_dashboard
            DrawerRowType.ROBOT -> R.string.menu_item_robots
            // Unlike the fixed labels, schedules and tasks delegate to helpers, passing
            // hasTriggerSupport here and hasActionsSupport below.
            DrawerRowType.SCHEDULES -> getErrorTextRes(hasTriggerSupport)
            DrawerRowType.JOBS -> R.string.menu_item_jobs
            DrawerRowType.ASSETS -> R.string.menu_item_assets
            DrawerRowType.QUEUES -> R.string.general_queues
            DrawerRowType.LICENSE -> R.string.menu_item_license
            DrawerRowType.LOGOUT -> R.string.menu_item_logout
            DrawerRowType.ALERTS -> R.string.menu_item_alerts
            DrawerRowType.TASKS -> hasActionsSupport.getHintTextRes()
            DrawerRowType.SETTINGS -> R.string.menu_item_settings
            DrawerRowType.SWITCH_SERVICE -> R.string.menu_item_switch
        }

    fun getRowKey() = rowType.getFragmentTag()

    /**
     * Null when serverVersion is null; otherwise the value upper-cased through the project's
     * default-locale extension.
     */
    fun getDisplayName() = serverVersion?.let { it.upperCaseWithDefaultLocale() }

    enum class DrawerRowType {
        NONE, DASHBOARD, ROBOT, SCHEDULES, JOBS, ASSETS, QUEUES, LICENSE, LOGOUT, ALERTS, TASKS, SETTINGS, SWITCH_SERVICE;

        fun getFragmentTag() =
            when (this) {
                // NONE and LOGOUT share one tag, which fromFragmentTag maps back to NONE, as it
                // does SWITCH_SERVICE's tag.
                NONE, LOGOUT -> ""
                DASHBOARD -> "DashboardFragment"
                ROBOT -> "RobotsFragment"
                SCHEDULES -> "SchedulesFragment"
                JOBS -> "JobsFragment"
                ASSETS -> "AssetsFragment"
                QUEUES -> "QueuesFragment"
                LICENSE -> "LicenseFragment"
                ALERTS -> "AlertsFragment"
                TASKS -> "TasksOverviewFragment"
                SETTINGS -> "SettingsFragment"
                SWITCH_SERVICE -> "KEY_FRAGMENT_FETCH_TENANTS"
            }
    }

    /**
     * Header fields such as versionMajor or serverVersion are not compared, so two headers with
     * different user text are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (!(other is DrawerItem)) {
            return false
        }
        val item = other as DrawerItem?
        return viewType == item!!.viewType && rowType == item.rowType && isSelected == item.isSelected && hasTriggerSupport == item.hasTriggerSupport && hasActionsSupport == item.hasActionsSupport
    }

    /**
     * Hashes exactly the fields that equals compares, keeping equal items' hashes equal. Each
     * boolean contributes 1 or 0 after the running value is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + rowType.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (hasTriggerSupport) 1 else 0)
        result = 31 * result + (if (hasActionsSupport) 1 else 0)
        return result
    }

    override fun toString() = "DrawerItem(viewType=$viewType, rowType=$rowType, isSelected=$isSelected, hasTriggerSupport=$hasTriggerSupport, hasActionsSupport=$hasActionsSupport)"
}
