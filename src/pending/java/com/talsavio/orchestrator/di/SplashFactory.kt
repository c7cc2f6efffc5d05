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

/**
 * Builds SplashActivityViewModel with ten named arguments, so their order here need not follow the
 * constructor.
 */
internal object SplashFactory : (n.b.b.l.a, n.b.b.i.a) -> SplashActivityViewModel {
    /**
     * Every dependency is requested by class alone, with no string argument. This differs from the
     * "ReleaseUndoTracker" and auth storage requests elsewhere in this package.
     */
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): SplashActivityViewModel =
        SplashActivityViewModel(
            sessionManager = scope.g<SessionManager>(SessionManager::class, null, null),
            currentLoginStateProvider = scope.g<LoginStateProvider>(LoginStateProvider::class, null, null),
            realmItemStore = scope.g<RealmItemStore>(RealmItemStore::class, null, null),
            currentUserRepository = scope.g<CurrentUserRepository>(CurrentUserRepository::class, null, null),
            loginTypeSource = scope.g<LoginTypeSource>(LoginTypeSource::class, null, null),
            featureFlagClient = scope.g<FeatureFlagClient>(FeatureFlagClient::class, null, null),
            urlValidationRepository = scope.g<UrlValidationRepository>(UrlValidationRepository::class, null, null),
            refreshHandler = scope.g<TokenRefreshHandler>(TokenRefreshHandler::class, null, null),
            webSettingsProvider = scope.g<WebSettingsProvider>(WebSettingsProvider::class, null, null),
            restrictionRepository = scope.g<RestrictionRepository>(RestrictionRepository::class, null, null)
        )
}
