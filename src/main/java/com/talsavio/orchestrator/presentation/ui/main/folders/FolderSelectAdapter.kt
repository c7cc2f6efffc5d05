/*
 * Adapts NetworkStateAdapter to the folder picker list by giving the folder placeholder type,
 * id-based matching and FolderSelectViewHolder creation. The click callback is handed to the base
 * class.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class FolderSelectAdapter(
    folderClickListener: (folderItem: FolderItem) -> Unit
) : NetworkStateAdapter<FolderItem, FolderSelectViewHolder>(folderClickListener) {

    // region <Abstract Implementations>

    override val placeholderType = PlaceholderType.FOLDERS

    override val matchPredicate: (FolderItem, FolderItem) -> Boolean = FolderSelectIdComparator

    override fun createNetworkStateViewHolder(parent: ViewGroup) = FolderSelectViewHolder.create(parent)

    // endregion <Abstract Implementations>

    private object FolderSelectIdComparator : ((FolderItem, FolderItem) -> Boolean) {
        // Two items match when their folder ids are equal, even if the name, the flags or the
        // click action differ.
        override fun invoke(newItem: FolderItem, existingItem: FolderItem) =
            newItem.folderPagedItem.id == existingItem.folderPagedItem.id
    }
}
