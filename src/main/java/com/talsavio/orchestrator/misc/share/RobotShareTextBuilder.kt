/*
 * Builds the shared text for a RobotShareModel: a primary-formatted name line, then
 * secondary-formatted hosting or machine, username, type and description lines, in that order. The
 * hosting type drives both the hosting line and the wording of the type line.
 */
package com.talsavio.orchestrator.misc.share

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.appendWithLineSeparator
import com.talsavio.orchestrator.misc.extensions.withPrimaryShareValueFormatting
import com.talsavio.orchestrator.misc.extensions.withSecondaryShareValueFormatting
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotDetailItemFactory
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotShareModel

fun RobotShareModel.createShareRobotTextContent(context: Context) =
        StringBuilder().let {
            it.appendWithLineSeparator(robotNameLine(context, robotName))
            it.appendWithLineSeparator(hostingTypeLine(context, hostingType, machineName))
            it.appendWithLineSeparator(usernameLine(context, robotUsername))
            it.appendWithLineSeparator(typeLine(context, hostingType, robotType, hasStudioRobotsSupport, hasLicenseNPMSupport))
            // The description comes last and is appended without a line separator, so the text has
            // no trailing separator.
            it.append(descriptionLine(context, robotDescription))
            it.toString()
        }

private fun robotNameLine(context: Context, robotName: String?) =
        context.getString(R.string.robot_details_robot_name).withPrimaryShareValueFormatting(robotName)

private fun hostingTypeLine(context: Context, hostingType: String?, machineName: String): String {
    val title: String
    val value: String

    // The comparison is exact and case-sensitive, so only the string "Floating" counts as
    // floating; any other value, including null, takes the else branch.
    if (hostingType == "Floating") {
        title = context.getString(R.string.robot_details_hosting_type)
        value = context.getString(R.string.robot_filter_floating)
    } else {
        // For non-floating robots, an empty machine name gives "hosting type: standard", and a
        // non-empty one replaces the title with the machine label and shows the machine name.
        if (machineName.isEmpty()) {
            title = context.getString(R.string.robot_details_hosting_type)
            value = context.getString(R.string.robot_filter_standard)
        } else {
            title = context.getString(R.string.robot_details_machine)
            value = machineName
        }
    }

    return title.withSecondaryShareValueFormatting(value)
}

private fun usernameLine(context: Context, username: String?) =
        context.getString(R.string.robot_details_username).withSecondaryShareValueFormatting(username)

private fun typeLine(context: Context, hostingType: String?, robotType: String?, isWorkspaceRobotSupportEnabled: Boolean, hasLicenseAgentRobot: Boolean): String {
    // A null robot type becomes "" before label resolution. For a floating robot the resolved
    // label is passed as an argument to the robot_filter_typeFloating format string, not shown on
    // its own.
    val rawType = RobotDetailItemFactory.TypeLabelResolver.resolveTypeLabel(robotType.orEmpty(), isWorkspaceRobotSupportEnabled, hasLicenseAgentRobot)
    return context.getString(R.string.robot_details_type)
            .withSecondaryShareValueFormatting(
                    if (hostingType == "Floating") context.getString(R.string.robot_filter_typeFloating, rawType) else rawType
            )
}

private fun descriptionLine(context: Context, description: String?) =
        context.getString(R.string.robot_details_description).withSecondaryShareValueFormatting(description)
