/*
 * Builds a StopJobAfterViewModel for Koin, resolving its single constructor dependency from the
 * given scope by the parameter's declared type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddScheduleDefinition :
    Function2<Scope, ParametersHolder, StopJobAfterViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        StopJobAfterViewModel(scope.get())
}
