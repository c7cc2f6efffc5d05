package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.AssetRepository
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailViewModel

/**
 * Builds AssetDetailViewModel from AssetRepository then FeatureSet2. The order is positional and
 * must follow the constructor.
 */
internal object AssetDetailFactory : (n.b.b.l.a, n.b.b.i.a) -> AssetDetailViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): AssetDetailViewModel {
        return AssetDetailViewModel(
            scope.g<AssetRepository>(AssetRepository::class, null, null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
        )
    }
}
