/*
 * Resolves twenty-one dependencies from a Koin scope and passes them positionally to
 * MainActivityViewModel, giving one new view model per invocation. One of those dependencies is a
 * MainViewModel, so building the activity view model also runs whatever construction the scope's
 * MainViewModel definition performs. The same FoldersRepository, FeatureSet2, WebHookRepository,
 * AnalyticsGateway, FavoriteJobsState and CurrentUserRepository types are also looked up by other
 * factories in this package, and whether those view models share one instance depends on how each
 * type is declared in the module.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.SessionController
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.AppVersionStorage
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.MainViewModel
import com.talsavio.orchestrator.presentation.ui.main.MainActivityViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MainActivityViewModel from twenty-one scope lookups, including a MainViewModel resolved from the
 * same scope. That type must therefore be registered there, or get throws before construction
 * starts.
 */
internal object MainFactory : (Scope, ParametersHolder) -> MainActivityViewModel {
    /**
     * The lookups happen in the listed order as the argument list is evaluated, so if a later one
     * throws, the earlier instances have already been resolved while the constructor is never
     * called. The parameters holder is ignored, so values supplied at the injection site never
     * reach this view model.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): MainActivityViewModel =
        MainActivityViewModel(
            _scope.get<SessionController>(),
            _scope.get<RealmItemStore>(),
            _scope.get<AppVersionStorage>(),
            _scope.get<LoginTypeSource>(),
            _scope.get<ServiceInfoSource>(),
            _scope.get<UrlValidationRepository>(),
            _scope.get<WebHookRepository>(),
            _scope.get<FavoriteJobsState>(),
            _scope.get<ReleaseRepository>(),
            _scope.get<FoldersRepository>(),
            _scope.get<WebHookStateSource>(),
            _scope.get<MainViewModel>(),
            _scope.get<ListSelectionController>(),
            _scope.get<PermissionsRepository>(),
            _scope.get<FeatureSet2>(),
            _scope.get<WebSettingsProvider>(),
            _scope.get<CredentialStore>(),
            _scope.get<AnalyticsGateway>(),
            _scope.get<AnalyticsPropertyProvider>(),
            _scope.get<CurrentUserRepository>(),
            _scope.get<JobsPermissions>(),
        )
}
