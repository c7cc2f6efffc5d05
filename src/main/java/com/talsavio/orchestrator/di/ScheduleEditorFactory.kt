/*
 * Creates the calendar selection view model from the ScheduleViewModel repository and the
 * add-schedule store, both resolved from the Koin scope on each invoke.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.SelectCalendarViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ScheduleEditorFactory : (Scope, ParametersHolder) -> SelectCalendarViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): SelectCalendarViewModel {
		return SelectCalendarViewModel(
			scope.get<ScheduleViewModel>(),
			scope.get<AddScheduleStore>()
		)
	}
}
