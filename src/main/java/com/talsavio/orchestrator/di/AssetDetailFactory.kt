package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.AssetRepository
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds AssetDetailViewModel from AssetRepository then FeatureSet2. The order is positional and
 * must follow the constructor.
 */
internal object AssetDetailFactory : (Scope, ParametersHolder) -> AssetDetailViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AssetDetailViewModel {
        return AssetDetailViewModel(
            scope.get<AssetRepository>(null, null),
            scope.get<FeatureSet2>(null, null),
        )
    }
}
