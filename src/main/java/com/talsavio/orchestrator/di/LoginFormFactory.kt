/*
 * Creates the URL validation view model for the login form from seven collaborators in the Koin
 * scope: the URL validation and saved-URL repositories, the current user, the login type, app
 * settings, feature flags and the settings store.
 */
package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationViewModel
import com.talsavio.preferences.d.AppSettings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LoginFormFactory : (Scope, ParametersHolder) -> UrlValidationViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): UrlValidationViewModel {
		// The arguments are positional, so their order here must follow the constructor's
		// parameter order.
		return UrlValidationViewModel(
			scope.get<UrlValidationRepository>(),
			scope.get<SavedUrlRepository>(),
			scope.get<CurrentUserRepository>(),
			scope.get<LoginTypeSource>(),
			scope.get<AppSettings>(),
			scope.get<FeatureFlagClient>(),
			scope.get<SettingsStore>()
		)
	}
}
