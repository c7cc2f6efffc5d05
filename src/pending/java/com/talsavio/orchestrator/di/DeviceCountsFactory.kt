package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountSettingsViewModel

/**
 * Builds the device action count settings view model from one DeviceActionCountRepository,
 * requested from scope by class with no string argument.
 */
internal object DeviceCountsFactory : (n.b.b.l.a, n.b.b.i.a) -> DeviceActionCountSettingsViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): DeviceActionCountSettingsViewModel {
        return DeviceActionCountSettingsViewModel(
            scope.g<DeviceActionCountRepository>(DeviceActionCountRepository::class, null, null)
        )
    }
}
