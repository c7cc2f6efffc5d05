/*
 * Assembles the ordered rows of the machine detail list from one machine value and a set of flags.
 * The name, type and installed-version rows always come first. The status toggle appears only when
 * the machine is loaded and editing is allowed. A spacer follows, then the optional action
 * buttons. Each helper pairs a DetailInfoType tag with localized text, so the list's consumer can
 * tell the rows apart by tag rather than by position.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.RobotVersion
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.machines.adapter.MachineType

/**
 * Builds the items for the detail list, based on machine state and permissions.
 */
fun buildDetailItems(
    machine: MachineValue,
    isLoaded: Boolean,
    canEdit: Boolean,
    canViewLogs: Boolean,
    canViewRobots: Boolean,
    isEnabled: Boolean
): List<DetailItem<DetailInfoType>> {
    // Rows appear in insertion order: with every flag true the list has 7 items (name, type,
    // version, status, spacer, robots, logs), and with every flag false it has 4.
    return mutableListOf<DetailItem<DetailInfoType>>().apply {
        add(nameItem(machine.name))
        add(typeItem(machine.machineTypeEnum))
        add(installedVersionItem(machine.robotVersions))

        // The toggle needs both flags; if either is false, the spacer directly follows the version
        // row.
        if (isLoaded && canEdit) {
            add(statusToggleItem(isEnabled))
        }

        add(emptySpaceItem())

        if (canViewRobots) {
            add(viewRobotsButton())
        }

        if (canViewLogs) {
            add(viewLogsButton())
        }
    }
}

private fun nameItem(name: String?): DetailItem<DetailInfoType> =
    DetailItem.Info(
        infoType = DetailInfoType.NAME,
        title = localizedString(R.string.details_item_name),
        subTitle = name
    )

private fun typeItem(type: MachineType): DetailItem<DetailInfoType> =
    DetailItem.Info(
        infoType = DetailInfoType.TYPE,
        title = localizedString(R.string.machine_details_type_header),
        subTitle = type.label
    )

/**
 * The checked state is set on the built item through also, instead of being passed as a
 * constructor argument.
 */
private fun statusToggleItem(checked: Boolean): DetailItem<DetailInfoType> =
    DetailItem.Toggle(
        infoType = DetailInfoType.STATUS,
        title = localizedString(R.string.details_item_status),
        subTitle = localizedString(R.string.machine_status_enabled)
    ).also { it.isChecked = checked }

/**
 * The spacer's height is read from the spacing_l dimension resource when the row is built.
 */
private fun emptySpaceItem(): DetailItem<DetailInfoType> =
    DetailItem.EmptySpace<DetailInfoType>(
        infoType = DetailInfoType.EMPTY_SPACE,
        layoutHeight = DimensionResources.getDimension(R.dimen.spacing_l)
    )

private fun viewRobotsButton(): DetailItem<DetailInfoType> =
    DetailItem.Button(
        infoType = DetailInfoType.VIEW_ROBOTS,
        title = localizedString(R.string.machine_details_view_robots)
    )

private fun viewLogsButton(): DetailItem<DetailInfoType> =
    DetailItem.Button(
        infoType = DetailInfoType.VIEW_LOGS,
        title = localizedString(R.string.machine_details_view_logs)
    )

private fun installedVersionItem(list: List<RobotVersion>?): DetailItem<DetailInfoType> {
    // Only the first robot version is shown; a missing list shows an empty value
    val value: String = list?.let {
        // Branch order matters: the empty check runs first so it[0] cannot fail. For example, a
        // first version of "2.1" shows "2.1", while a null or empty version shows the "none" text.
        when {
            it.isEmpty() -> localizedString(R.string.machines_installed_version_empty)
            it[0].version.isNullOrEmpty() -> localizedString(R.string.machines_installed_version_none)
            // Only this exact literal maps to the undeclared text; any other non-empty string is
            // shown unchanged.
            it[0].version == "undeclared" -> localizedString(R.string.machines_installed_version_undeclared)
            else -> it[0].version
        }
    } ?: ""

    return DetailItem.Info(
        infoType = DetailInfoType.INSTALLED_VERSION,
        title = localizedString(R.string.details_item_installed_version),
        subTitle = value
    )
}
