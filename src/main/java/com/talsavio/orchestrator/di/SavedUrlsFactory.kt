/*
 * Builds an OnPremiseSavedUrlsViewModel from SavedUrlRepository, FeatureFlagClient and
 * SettingsStore looked up in the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseSavedUrlsViewModel
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SettingsStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Passed parameters are unused; any of the three types not registered in this scope makes
 * resolution fail.
 */
internal val SavedUrlsFactory = { koin: Scope, _: ParametersHolder ->
    OnPremiseSavedUrlsViewModel(
        koin.get<SavedUrlRepository>(),
        koin.get<FeatureFlagClient>(),
        koin.get<SettingsStore>()
    )
}
