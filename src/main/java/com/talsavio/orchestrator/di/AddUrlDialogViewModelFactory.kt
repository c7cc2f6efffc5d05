package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog.AddUrlDialogFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call creates a new AddUrlDialogFragmentViewModel. Arguments are positional and follow the
 * constructor. Koin's get throws if any of the three types has no definition.
 */
internal object AddUrlDialogViewModelFactory : (Scope, ParametersHolder) -> AddUrlDialogFragmentViewModel {
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): AddUrlDialogFragmentViewModel =
        AddUrlDialogFragmentViewModel(
            _scope.get<SavedUrlRepository>(),
            _scope.get<FeatureFlagClient>(),
            _scope.get<SettingsStore>(),
        )
}
