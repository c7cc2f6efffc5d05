/*
 * Turns robot fields into DetailItem rows keyed by RobotInfoType, with labels taken from
 * localizedString. Two inputs change the output: a hosting type exactly equal to "Floating" swaps
 * the machine row for a hosting-type notice and wraps the type label in the based_on text, while
 * resolveTypeLabel in the companion rewrites some raw robot type names according to two display
 * flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.localizedString

/**
 * Builds the UI items shown on the Robot Detail screen.
 */
class RobotDetailItemFactory {

    fun createMachineItem(
        hostingType: String,
        machineName: String,
        isMachineAdminOnOrchestrator: Boolean
    ): DetailItem<RobotInfoType> {
        // Case-sensitive match; for "Floating" both machineName and the admin flag are ignored.
        // Otherwise admins get a SubtextButton and everyone else a plain Info row;
        // RobotDetailsActivity sends MACHINE_NAME clicks to onConfirmMachine.
        return if (hostingType == "Floating") {
            DetailItem.Info(
                RobotInfoType.HOSTING_TYPE,
                localizedString(R.string.hosting_type_label),
                localizedString(R.string.robot_instances_message)
            )
        } else if (isMachineAdminOnOrchestrator) {
            DetailItem.SubtextButton(
                RobotInfoType.MACHINE_NAME,
                localizedString(R.string.machine_name_label),
                machineName
            )
        } else {
            DetailItem.Info(
                RobotInfoType.MACHINE_NAME,
                localizedString(R.string.machine_name_label),
                machineName
            )
        }
    }

    fun createDescriptionItem(robotDescription: String): DetailItem<RobotInfoType> {
        return DetailItem.Info(
            RobotInfoType.ROBOT_DESCRIPTION,
            localizedString(R.string.description_label),
            robotDescription
        )
    }

    fun createNameItem(robotName: String): DetailItem<RobotInfoType> {
        return DetailItem.Info(
            RobotInfoType.ROBOT_NAME,
            localizedString(R.string.robot_name_label),
            robotName
        )
    }

    fun createTypeItem(
        hostingType: String,
        robotType: String,
        shouldShowTooltips: Boolean,
        shouldDisplayOldNameForModernFolders: Boolean
    ): DetailItem<RobotInfoType> {
        val typeLabel = TypeLabelResolver.resolveTypeLabel(
            robotType,
            shouldShowTooltips,
            shouldDisplayOldNameForModernFolders
        )
        // For a floating robot the resolved label becomes the format argument of based_on; for any
        // other hosting type it is shown unchanged.
        return DetailItem.Info(
            RobotInfoType.ROBOT_TYPE,
            localizedString(R.string.type_label),
            if (hostingType == "Floating")
                localizedString(R.string.based_on, typeLabel)
            else
                typeLabel
        )
    }

    fun createUsernameItem(robotUsername: String): DetailItem<RobotInfoType> {
        return DetailItem.Info(
            RobotInfoType.ROBOT_USERNAME,
            localizedString(R.string.username_label),
            robotUsername
        )
    }

    fun createLogsItem(): DetailItem<RobotInfoType> {
        return DetailItem.Button(
            RobotInfoType.VIEW_LOGS,
            localizedString(R.string.generate_logs_label)
        )
    }

    companion object TypeLabelResolver {

        fun resolveTypeLabel(
            type: String,
            shouldShowTooltips: Boolean,
            shouldDisplayOldNameForModernFolders: Boolean
        ): String {
            var robotType = type
            // The old-name flag wins: when it is set the tooltip flag is never consulted. The type
            // is matched against lowercase literals after toLowerInvariant, so with the flag on
            // "studiox" becomes the studio_x string, while an unmatched type such as "Unattended"
            // comes back with its original casing.
            if (shouldDisplayOldNameForModernFolders) {
                robotType = when (robotType.toLowerInvariant()) {
                    "studiopro" -> localizedString(R.string.studio)
                    "studiox" -> localizedString(R.string.studio_x)
                    "development" -> localizedString(R.string.development_prototyping)
                    else -> robotType
                }
            } else if (shouldShowTooltips && robotType.toLowerInvariant() == "development") {
                // Reached only when the old-name flag is off and tooltips are on; a "development"
                // type then gets the development string instead.
                robotType = localizedString(R.string.development)
            }
            return robotType
        }
    }
}
