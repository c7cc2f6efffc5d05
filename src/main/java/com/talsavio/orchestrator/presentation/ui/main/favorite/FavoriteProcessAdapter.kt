/*
 * Backs a RecyclerView list of favorite and suggested processes, with an optional header row at
 * position 0, on top of PlaceholderAdapter's items list. Rows map to three view types, and
 * bindItem casts each holder to the class that createItemViewHolder made for that type. Callers
 * change the list in place through applyEvents, replaceFavorite and restoreRemovedProcess, and
 * each of these sends the matching fine-grained notify call. None of them touches the header, so
 * it stays out of date until refreshHeader adds, swaps or drops it.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.HeaderItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.SuggestedHeaderItem
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessDeletedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessFavoritedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessUnfavoritedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessUpdatedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.RecentlyRemovedProcessItem

class FavoriteProcessAdapter(private val favoriteClickListener: (FavoriteProcessItem) -> Unit,
                             private val callToActionClickListener: (FavoriteProcessItem) -> Unit,
                             private val reorderClickListener: () -> Unit) : PlaceholderAdapter<FavoriteProcessDetailItem>() {
    /**
     * Holder object for item header.
     */
    class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view)


    /**
     * Type 1 is the favorites header, 2 the suggested header and 3 every other row;
     * createItemViewHolder must use the same numbers.
     */
    override fun getViewType(position: Int): Int {
        return when (getItem(position)) {
            is HeaderItem -> 1
            is SuggestedHeaderItem -> 2
            else -> 3
        }
    }

    override val placeholderType: PlaceholderType get() {
        return PlaceholderType.FAVORITE_PROCESSES
    }

    override val matchPredicate: ((FavoriteProcessDetailItem, FavoriteProcessDetailItem) -> Boolean)? get() {
        return null
    }

    /**
     * Favorites take precedence: a list with 2 favorites and 3 suggested rows gets HeaderItem, one
     * with only suggested rows gets SuggestedHeaderItem, and a list with no process rows gets
     * none.
     */
    private fun headerItem(): FavoriteProcessDetailItem? {
        return when {
            countFavorites() > 0 -> HeaderItem
            countSuggested() > 0 -> SuggestedHeaderItem
            else -> null
        }
    }

    /**
     * Counts every FavoriteProcessItem whose type is not SUGGESTED, so tutorial rows count as
     * favorites too.
     */
    private fun countFavorites() =
        items.count { it is FavoriteProcessItem && it.type != FavoriteProcessType.SUGGESTED }

    private fun countSuggested() =
        items.count { it is FavoriteProcessItem && it.type == FavoriteProcessType.SUGGESTED }

    /**
     * The header holder receives the favorite count as it stands at bind time; a
     * SuggestedHeaderItem row uses a static layout and needs no binding.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is HeaderItem -> (holder as FavoriteProcessesHeaderViewHolder).bind(reorderClickListener, countFavorites())
            is FavoriteProcessItem -> (holder as FavoriteProcessViewHolder).bind(
                item,
                favoriteClickListener,
                callToActionClickListener
            )
            else -> Unit
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> FavoriteProcessesHeaderViewHolder.create(parent)
            2 -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.suggested_processes_header, parent, false))
            else -> FavoriteProcessViewHolder.create(parent)
        }
    }

    /**
     * Puts a removed row back one position after its stored index. indexOfFavorite counts only
     * FavoriteProcessItem rows, so with a header at position 0 that index plus one is the list
     * position. With index 2 and 5 rows the item goes to position 3, and an index that lands at or
     * past the end appends instead.
     */
    fun restoreRemovedProcess(it: RecentlyRemovedProcessItem) {
        place(false)
        if (it.index + 1 > -1 && it.index + 1 < items.size) {
            items.add(
                it.index + 1,
                it.favoriteProcessItem
            )
            notifyItemInserted(
                it.index + 1
            )
        } else {
            items.add(it.favoriteProcessItem)
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Position among FavoriteProcessItem rows only, skipping headers; -1 if the item is absent.
     */
    fun indexOfFavorite(favoriteProcessItem: FavoriteProcessItem) =
        items.filterIsInstance<FavoriteProcessItem>().indexOf(
            favoriteProcessItem
        )

    /**
     * Events are applied one at a time in list order, each with its own notify call, so a later
     * event sees the list as the earlier ones left it.
     */
    fun applyEvents(updateEvents: List<FavoriteProcessEvent>) {
        updateEvents.forEach {
            applyEvent(it)
        }
    }

    private fun applyEvent(event: FavoriteProcessEvent) {
        when (event) {
            is ProcessFavoritedEvent -> addFavorite(event)
            is ProcessUnfavoritedEvent -> removeProcess(event.processId)
            is ProcessDeletedEvent -> removeProcess(event.processId)
            is ProcessUpdatedEvent -> updateProcess(event)
        }
    }

    /**
     * Keeps the row's type and favorite flag but takes the release value and isEditable from the
     * event. Every row with this process id is updated, and continuing the loop is fine because
     * assignment by index does not change the list's size.
     */
    private fun updateProcess(it: ProcessUpdatedEvent) {
        items.forEachIndexed { index, item ->
            if (item is FavoriteProcessItem && item.releaseValue.id == it.processId) {
                items[index] = FavoriteProcessItem(item.type, it.releaseValue, item.isFavorite, it.isEditable)
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Removes only the first row with this id. The return exits removeProcess at once, since
     * forEachIndexed is inline, so iteration never continues over the shortened list.
     */
    private fun removeProcess(id: Int?) {
        items.forEachIndexed { i, item ->
            if (item is FavoriteProcessItem) {
                if (item.releaseValue.id == id) {
                    items.removeAt(i)
                    notifyItemRemoved(i)
                    return
                }
            }
        }
    }

    /**
     * A newly favorited process is always appended at the end as a FAVORITE row already marked
     * favorite, not sorted in among the others.
     */
    private fun addFavorite(it: ProcessFavoritedEvent) {
        items.add(FavoriteProcessItem(FavoriteProcessType.FAVORITE, it.releaseValue, true, it.isStartable))
        notifyItemInserted(items.size - 1)
    }

    /**
     * True for any FavoriteProcessItem, suggested and tutorial rows included, unlike
     * countFavorites, which skips suggested rows.
     */
    fun hasFavorites(): Boolean {
        return items.any {
            it is FavoriteProcessItem
        }
    }

    /**
     * Swaps in the first row with the same process id and passes the new item as payload, so a
     * payload-aware bind can do a partial update; nothing changes if the id is absent.
     */
    fun replaceFavorite(it: FavoriteProcessItem) {
        items.forEachIndexed { i, item ->
            if (item is FavoriteProcessItem) {
                if (item.releaseValue.id == it.releaseValue.id) {
                    items[i] = it
                    notifyItemChanged(i, it)
                    return
                }
            }
        }
    }

    /**
     * Reconciles the first header row with headerItem(): it is dropped when no process rows remain
     * and replaced otherwise. For example, HeaderItem becomes SuggestedHeaderItem after the last
     * favorite goes, which also moves the row from view type 1 to 2.
     */
    fun refreshHeader() {
        items.forEachIndexed { i, item ->
            if (item is HeaderItem || item == SuggestedHeaderItem) {
                val headerItem = headerItem()
                if (headerItem == null) {
                    items.removeAt(i)
                    notifyItemRemoved(i)
                } else {
                    items[i] = headerItem
                    notifyItemChanged(i)
                }
                return
            }
        }
        //no header so far, add one
        headerItem()?.let {
            items.add(0, it)
            notifyItemInserted(0)
        }
    }
}
