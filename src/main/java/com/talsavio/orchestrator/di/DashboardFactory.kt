/*
 * Builds a LicenseViewModel from five dependencies resolved in the Koin scope passed in.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.license.LicenseViewModel
import com.talsavio.orchestrator.repository.RobotInfoSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition parameters are ignored; the lookups follow the constructor's positional order, and a
 * missing registration makes resolution fail at creation time.
 */
internal val DashboardFactory = { koin: Scope, _: ParametersHolder ->
    LicenseViewModel(
        koin.get<RobotInfoSource>(),
        koin.get<FeatureSet2>(),
        koin.get<WebSettingsProvider>(),
        koin.get<LoginTypeSource>(),
        koin.get<SettingsStore>()
    )
}
