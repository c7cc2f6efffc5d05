/*
 * Builds the add-schedule view model for Koin. As a (Scope, ParametersHolder) function object it
 * can serve as a definition, and each invoke resolves six dependencies from the scope and passes
 * them to the constructor in its parameter order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.repository.ScheduleViewModel2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.addschedule.AddScheduleViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object AddScheduleViewModelFactory : (Scope, ParametersHolder) -> AddScheduleViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): AddScheduleViewModel {
		// Each scope.get fails if its type has no definition reachable from this scope.
		return AddScheduleViewModel(
			scope.get<ScheduleViewModel>(),
			scope.get<MachineSelectionState>(),
			scope.get<AddScheduleStore>(),
			scope.get<LoginStateProvider>(),
			scope.get<ScheduleViewModel2>(),
			scope.get<FeatureSet2>()
		)
	}
}
