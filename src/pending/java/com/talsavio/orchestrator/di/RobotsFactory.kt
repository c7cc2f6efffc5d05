package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.data.feature.FeatureSet
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotDetailsViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a RobotDetailsViewModel from FeatureSet and RobotsPermissionTracker. Definition
 * parameters are ignored.
 */
internal val RobotsFactory = { koin: Scope, _: ParametersHolder ->
    RobotDetailsViewModel(
        koin.get<FeatureSet>(),
        koin.get<RobotsPermissionTracker>()
    )
}
