/*
 * Bundles the robot's displayed fields and two feature flags, which openInStudio passes to the
 * share-intent builder.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

data class RobotShareModel(
    val machineName: String,
    val robotName: String,
    val robotUsername: String,
    val robotType: String,
    val robotDescription: String,
    val hostingType: String,
    val hasStudioRobotsSupport: Boolean,
    val hasLicenseNPMSupport: Boolean
)
