/*
 * Creates a DeviceActionCountViewModel from two dependencies looked up in the Koin scope; each
 * scope.get() infers the requested type from the named constructor parameter it fills.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.events.DeviceActionCountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsLoggerDefinition :
    Function2<Scope, ParametersHolder, DeviceActionCountViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): DeviceActionCountViewModel {

        return DeviceActionCountViewModel(
            deviceActionCountsRepository = scope.get(),
            analyticsManager = scope.get(),
        )

    }
}
