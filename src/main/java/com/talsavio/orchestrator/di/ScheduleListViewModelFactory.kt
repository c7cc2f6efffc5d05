/*
 * Builds the schedule list view model from the schedule data source, ScheduleViewModel3, the
 * filter provider and the feature set. All four are resolved from the Koin scope and passed in
 * that order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ScheduleDataSource
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ScheduleListViewModelFactory : (Scope, ParametersHolder) -> ScheduleListViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): ScheduleListViewModel {
		val scheduleDataSource = scope.get<ScheduleDataSource>()
		val triggerViewModel = scope.get<ScheduleViewModel3>()
		val filterProvider = scope.get<FilterProvider>()
		val featureSet = scope.get<FeatureSet2>()
		// The arguments are positional, so this order must stay matched to the constructor.
		return ScheduleListViewModel(
			scheduleDataSource,
			triggerViewModel,
			filterProvider,
			featureSet
		)
	}
}
