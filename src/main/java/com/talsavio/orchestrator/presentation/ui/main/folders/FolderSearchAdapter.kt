/*
 * Adapts NetworkStateAdapter to folder search results by supplying the folder placeholder type, an
 * id-based match rule and FolderSearchViewHolder creation. The click callback is passed straight
 * to the base class.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class FolderSearchAdapter(
    folderClickListener: (FolderItem) -> Unit
) : NetworkStateAdapter<FolderItem, FolderSearchViewHolder>(folderClickListener) {

    // region <Abstract Implementations>

    override val placeholderType = PlaceholderType.FOLDERS

    override val matchPredicate: (FolderItem, FolderItem) -> Boolean = FolderSearchIdComparator

    override fun createNetworkStateViewHolder(parent: ViewGroup) = FolderSearchViewHolder.create(parent)

    // endregion <Abstract Implementations>

    private object FolderSearchIdComparator : ((FolderItem, FolderItem) -> Boolean) {
        // Matches on folder id alone, so an item with id 7 and a changed
        // hasExtendedCurrentUserSupport still counts as the same entry.
        override fun invoke(newItem: FolderItem, existingItem: FolderItem) =
            newItem.folderPagedItem.id == existingItem.folderPagedItem.id
    }
}
