/*
 * Creates the appearance settings view model from the stored app settings and the appearance
 * setting, both resolved from the Koin scope on each call.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.presentation.ui.main.settings.appearance.AppearanceSettingsViewModel
import com.talsavio.preferences.d.AppSettings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object AppearanceSettingsFactory : (Scope, ParametersHolder) -> AppearanceSettingsViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): AppearanceSettingsViewModel {
		val appSettings = scope.get<AppSettings>()
		val appearanceSetting = scope.get<AppearanceSetting>()

		return AppearanceSettingsViewModel(appSettings, appearanceSetting)
	}
}
