package com.talsavio.orchestrator.presentation.ui.main.robots.status

import com.talsavio.orchestrator.data.model.response.SessionValue

/**
 * Pairs one robot session with three feature flags; sessionValue is mutable, so the adapter can
 * swap it in place.
 */
data class RobotItemViewModel(
    var sessionValue: SessionValue,
    val hasStudioRobotsSupport: Boolean,
    val hasModernJobSupport: Boolean,
    val hasLicenseNPMSupport: Boolean
)
