/*
 * Builds DeviceActionCountSettingsViewModel for Koin on each request, passing it only the
 * DeviceActionCountRepository found in the requesting scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountSettingsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object DeviceCountsFactory : (Scope, ParametersHolder) -> DeviceActionCountSettingsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceActionCountSettingsViewModel {
        // With no qualifier, get throws when no DeviceActionCountRepository definition is
        // reachable, so the ViewModel is never created without it.
        return DeviceActionCountSettingsViewModel(
            scope.get<DeviceActionCountRepository>(null, null)
        )
    }
}
