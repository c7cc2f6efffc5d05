/*
 * Creates TimezoneViewModel for Koin from the AddScheduleStore found in the calling scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.TimezoneViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimezoneViewModelFactory : (Scope, ParametersHolder) -> TimezoneViewModel {
    /**
     * A new instance comes with each call, injection-site parameters are ignored, and a missing
     * store makes get throw.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): TimezoneViewModel =
        TimezoneViewModel(
            _scope.get<AddScheduleStore>(),
        )
}
