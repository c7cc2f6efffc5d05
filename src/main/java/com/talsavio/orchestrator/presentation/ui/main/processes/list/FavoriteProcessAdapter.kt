/*
 * Shows favorite process items as ProcessViewHolder rows on top of NetworkStateAdapter, and adds a
 * favorite toggle and in-place handling of process events. Rows are matched by release id, both by
 * the comparator and by the event handlers. applyUpdate sends each FavoriteProcessEvent to a
 * helper. The helper finds the first row with that id, changes or removes it in items, and
 * notifies only that position. An event whose id matches no row changes nothing.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.FavoriteProcessItem
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent

class FavoriteProcessAdapter(
    clickListener: (FavoriteProcessItem) -> Unit,
    longClickListener: (FavoriteProcessItem, View) -> Unit,
    private val favoriteClickListener: (FavoriteProcessItem) -> Unit
) : NetworkStateAdapter<FavoriteProcessItem, ProcessViewHolder>(
    clickListener,
    longClickListener
) {
    /**
     * Two items match when their release ids are equal, whatever their favorite flags, so a
     * changed favorite state still counts as the same row.
     */
    override val matchPredicate: (FavoriteProcessItem, FavoriteProcessItem) -> Boolean get() {
        return FavoriteComparator
    }

    override fun createNetworkStateViewHolder(parent: ViewGroup): ProcessViewHolder {
        return ProcessViewHolder.create(parent)
    }

    // Stable ids (turned on by the fragment): a process row keeps its release id; placeholder and
    // footer rows get one negative id a position.
    override fun getItemId(position: Int): Long {
        val id = if (isPlaceholdersShown) null else getItem(position)?.releaseValue?.id
        // For a row without an id, position 0 gives -2 and position 3 gives -5, so each position
        // gets its own id and none of them equals RecyclerView.NO_ID (-1).
        return id?.toLong() ?: (-2L - position)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, i: Int) {
        // The base binding runs first, then the favorite button is bound, and the safe cast leaves
        // any other holder type without a favorite button binding.
        super.bindItem(holder, i)
        (holder as? ProcessViewHolder)?.bindFavorite(items[i], favoriteClickListener)
    }

    private fun markFavorite(id: Int?) {
        items.withIndex()
            .find { it.value.releaseValue.id == id }
            ?.let {
                // The flag is changed on the existing item object, and notifying its position
                // makes the row rebind with that flag.
                it.value.isFavorite = true
                notifyItemChanged(it.index)
            }
    }

    private fun unmarkFavorite(id: Int?) {
        items.withIndex()
            .find { it.value.releaseValue.id == id }
            ?.let {
                it.value.isFavorite = false
                notifyItemChanged(it.index)
            }
    }

    private fun removeItem(id: Int?) {
        val index = items.indexOfFirst { it.releaseValue.id == id }
        if (index > -1) {
            // The item is removed from items before notifyItemRemoved, so the adapter's count
            // already matches when the following rows shift up.
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    private fun updateItem(d1: FavoriteProcessEvent.ProcessUpdatedEvent) {
        val value = d1.releaseValue
        items.withIndex()
            .find { it.value.releaseValue.id == value.id }
            ?.let {
                // The new item keeps isFavorite and shouldShowFavoriteButton from the current row,
                // and takes the release and the remaining three flags from the event.
                val newValue = FavoriteProcessItem(
                    value,
                    it.value.isFavorite,
                    it.value.shouldShowFavoriteButton,
                    d1.isFavorite,
                    d1.isStartable,
                    d1.isEditable
                )
                items[it.index] = newValue
                // newValue is passed as the change payload, so a partial rebind can receive the
                // new item.
                notifyItemChanged(it.index, newValue)
            }
    }

    fun applyUpdate(updateEvent: FavoriteProcessEvent) {
        when (updateEvent) {
            is FavoriteProcessEvent.ProcessFavoritedEvent ->
                markFavorite(updateEvent.processId)
            is FavoriteProcessEvent.ProcessUnfavoritedEvent ->
                unmarkFavorite(updateEvent.processId)
            is FavoriteProcessEvent.ProcessDeletedEvent ->
                removeItem(updateEvent.processId)
            is FavoriteProcessEvent.ProcessUpdatedEvent ->
                updateItem(updateEvent)
        }
    }

    /**
     * Used as matchPredicate, and it compares only release ids.
     */
    private object FavoriteComparator : (FavoriteProcessItem, FavoriteProcessItem) -> Boolean {
        override fun invoke(p1: FavoriteProcessItem, p2: FavoriteProcessItem): Boolean =
            areReleasesEqual(p1, p2)

        fun areReleasesEqual(newItem: FavoriteProcessItem, existingItem: FavoriteProcessItem): Boolean {
            return newItem.releaseValue.id == existingItem.releaseValue.id
        }
    }
}
