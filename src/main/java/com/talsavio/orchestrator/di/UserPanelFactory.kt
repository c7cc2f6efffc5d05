package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.assets.AssetsViewModel
import com.talsavio.orchestrator.repository.AssetDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds an AssetsViewModel from AssetDataSource and FeatureSet2. Definition parameters are
 * ignored.
 */
internal val UserPanelFactory = { koin: Scope, _: ParametersHolder ->
    AssetsViewModel(
        koin.get<AssetDataSource>(),
        koin.get<FeatureSet2>()
    )
}
