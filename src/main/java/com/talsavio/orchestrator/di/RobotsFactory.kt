package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotDetailsViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a RobotDetailsViewModel from FeatureSet2 and RobotsPermissionTracker. Definition
 * parameters are ignored.
 */
internal val RobotsFactory = { koin: Scope, _: ParametersHolder ->
    RobotDetailsViewModel(
        koin.get<FeatureSet2>(),
        koin.get<RobotsPermissionTracker>()
    )
}
