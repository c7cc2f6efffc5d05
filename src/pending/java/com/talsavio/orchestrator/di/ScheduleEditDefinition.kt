/*
 * Supplies Koin with a ConditionsViewModel, resolving its only constructor argument from the scope
 * by the declared parameter type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.ConditionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScheduleEditDefinition :
    Function2<Scope, ParametersHolder, ConditionsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ConditionsViewModel(scope.get())
}
