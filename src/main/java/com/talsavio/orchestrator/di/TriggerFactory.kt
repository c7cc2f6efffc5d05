/*
 * Builds the trigger view model from seven scope dependencies: the trigger data source, task
 * repository, realm item store, the trigger data store from the trigger UI package, task actions,
 * the feature set and the analytics gateway.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.orchestrator.repository.TriggerDataSource
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.orchestrator.presentation.ui.main.trigger.TriggerDataStore
import com.talsavio.orchestrator.presentation.ui.main.trigger.TriggerViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object TriggerFactory : (Scope, ParametersHolder) -> TriggerViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): TriggerViewModel {
		// The arguments are passed positionally, so this order must stay aligned with the
		// constructor's parameters.
		return TriggerViewModel(
			scope.get<TriggerDataSource>(),
			scope.get<TaskRepository>(),
			scope.get<RealmItemStore>(),
			scope.get<TriggerDataStore>(),
			scope.get<TaskActions>(),
			scope.get<FeatureSet2>(),
			scope.get<AnalyticsGateway>()
		)
	}
}
