/*
 * Creates the machine details view model with the favorite sync store, the filter provider and the
 * MachineFilterEvents from the same detail package, all resolved from the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.FavoriteSyncStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsViewModel
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterEvents
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object MachineDetailFactory : (Scope, ParametersHolder) -> MachineDetailsViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): MachineDetailsViewModel {
		return MachineDetailsViewModel(
			scope.get<FavoriteSyncStore>(),
			scope.get<FilterProvider>(),
			scope.get<MachineFilterEvents>()
		)
	}
}
