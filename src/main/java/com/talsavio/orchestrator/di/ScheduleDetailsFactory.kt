/*
 * Internal to the module, unlike the other factories here. Supplies the schedule trigger view
 * model with the add-schedule store, the feature set and the web settings provider from the Koin
 * scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ScheduleDetailsFactory : (Scope, ParametersHolder) -> ScheduleTriggerViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): ScheduleTriggerViewModel {
		val addScheduleStore = scope.get<AddScheduleStore>()
		val featureSet = scope.get<FeatureSet2>()
		val webSettingsProvider = scope.get<WebSettingsProvider>()
		return ScheduleTriggerViewModel(addScheduleStore, featureSet, webSettingsProvider)
	}
}
