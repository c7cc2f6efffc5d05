/*
 * Builds asset rows on top of NetworkStateAdapter: it supplies the assets placeholder type and
 * creates AssetViewHolder rows, and it passes the click callback to the base class as onItemBound.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.fields

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class AssetAdapter(onItemClick: ((item: AssetItemViewModel) -> Unit)?) :
        NetworkStateAdapter<AssetItemViewModel, AssetViewHolder>(onItemBound = onItemClick) {

    override val placeholderType = PlaceholderType.ASSETS

    override fun createNetworkStateViewHolder(parent: ViewGroup) = AssetViewHolder.create(parent)

    /**
     * Rows count as the same item when their asset ids match, however much their other fields
     * differ.
     */
    override val matchPredicate = { newItem: AssetItemViewModel, existingItem: AssetItemViewModel ->
        newItem.assetValue.id == existingItem.assetValue.id
    }
}
