package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.SelectCalendarViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a SelectCalendarViewModel from ScheduleViewModel and AddScheduleStore, both resolved from
 * the scope. Parameters are ignored.
 */
object ScheduleEditorFactory : (Scope, DefinitionParameters) -> SelectCalendarViewModel {
	override fun invoke(scope: Scope, param: DefinitionParameters): SelectCalendarViewModel {
		return SelectCalendarViewModel(
			scope.get<ScheduleViewModel>(),
			scope.get<AddScheduleStore>()
		)
	}
}
