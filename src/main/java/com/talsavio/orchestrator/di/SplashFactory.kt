/*
 * Builds SplashActivityViewModel for Koin, gathering ten collaborators from the requesting scope,
 * covering session, login state, user, login type, feature flags, URL validation, token refresh,
 * web settings and restrictions.
 */
package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.repository.SessionManager
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivityViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SplashFactory : (Scope, ParametersHolder) -> SplashActivityViewModel {
    /**
     * Named arguments let the lookups appear in any order. Parameter names often differ from the
     * type requested: splashRepository gets SessionManager, deviceActionCountsRepository gets
     * RealmItemStore and orchestratorSettingsManager gets WebSettingsProvider. The type argument
     * is what Koin resolves. LoginStateProvider, LoginTypeSource, FeatureFlagClient and
     * RestrictionRepository are requested the same way by SettingsViewModelFactory.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashActivityViewModel =
        SplashActivityViewModel(
            splashRepository = scope.get<SessionManager>(null, null),
            biometricRepository = scope.get<LoginStateProvider>(null, null),
            deviceActionCountsRepository = scope.get<RealmItemStore>(null, null),
            userInfoRepository = scope.get<CurrentUserRepository>(null, null),
            loginTypeStorage = scope.get<LoginTypeSource>(null, null),
            featureFlagClient = scope.get<FeatureFlagClient>(null, null),
            urlValidationRepository = scope.get<UrlValidationRepository>(null, null),
            tokenRefreshHandler = scope.get<TokenRefreshHandler>(null, null),
            orchestratorSettingsManager = scope.get<WebSettingsProvider>(null, null),
            appRestrictionsManager = scope.get<RestrictionRepository>(null, null)
        )
}
