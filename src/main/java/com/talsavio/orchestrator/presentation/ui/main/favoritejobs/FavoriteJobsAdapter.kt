/*
 * Keeps a RecyclerView list of favorite jobs, a header row and recommended jobs in step with
 * incoming FavoriteJobState events. Callers pass batches to applyUpdates, which sends each event,
 * in order, to a private handler. Each handler edits the inherited items list and then sends the
 * matching notify call at the same index, so the list and the view stay aligned. Favorite rows are
 * kept before recommended rows. The header row's kind depends on how many favorite rows exist; the
 * handlers never swap it themselves, and refreshHeader is what does that. Binding and view type
 * selection both switch on the row's item class.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ext.isSimilarToFavoriteJob
import com.talsavio.orchestrator.data.model.ext.toProcessModel
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem.FavoriteJobItem
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem.HeaderItem
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem.RecommendedFavoriteJobItem
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem.RecommendedHeaderItem
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType
import com.talsavio.orchestrator.presentation.ui.main.favorite.FavoriteJobViewHolder
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJob
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJobDetailList
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJobId
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJobItemList
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJobSingle
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobState.FavoriteJobWithPosition
import com.talsavio.realm.models.FavoriteJobModel

/**
 * onItemClick is handed to every job row's holder at bind time; onReorderClick goes only to the
 * header holder.
 */
class FavoriteJobsAdapter(
    private val onItemClick: (FavoriteJobDetailItem) -> Unit,
    private val onReorderClick: () -> Unit,
) : PlaceholderAdapter<FavoriteJobDetailItem>() {

    fun refreshHeader() {
        // Replaces the first header-type row with whichever header the current favorite count
        // calls for; a list with no header row is left unchanged.
        items.forEachIndexed { i, item ->
            if (item is HeaderItem || item == RecommendedHeaderItem) {
                items[i] = currentHeader()
                notifyItemChanged(i)
                // Returns from refreshHeader itself, so iteration stops right after the list has
                // been changed.
                return
            }
        }
    }

    /**
     * Gives a position among favorite rows only, not an adapter position: with a header at index
     * 0, the first favorite row yields 0, not 1. Matching uses equality, and a missing item yields
     * -1.
     */
    fun indexOfFavoriteJobItem(favoriteProcessItem: FavoriteJobDetailItem): Int =
        items.filterIsInstance<FavoriteJobItem>().indexOf(favoriteProcessItem)

    fun applyUpdates(updateEvents: List<FavoriteJobState>) {
        // Each event gets its own notify call, so a later event sees the positions left behind by
        // earlier ones.
        updateEvents.forEach(::dispatchUpdate)
    }

    private fun dispatchUpdate(event: FavoriteJobState) {
        when (event) {
            is FavoriteJob -> upsertItem(event)
            is FavoriteJobWithPosition -> insertItemAfter(event)
            is FavoriteJobSingle -> replaceItem(event)
            is FavoriteJobItemList -> updateItems(event)
            is FavoriteJobDetailList -> replaceFavorites(event)
            is FavoriteJobId -> removeItem(event)
            is FavoriteJobState.FavoriteReleaseState -> applyReleaseChange(event)
        }
    }

    // Recommended rows match on their job's release id, favorite rows on their process id.
    private fun applyReleaseChange(event: FavoriteJobState.FavoriteReleaseState) {
        val release = event.release
        items.forEachIndexed { i, item ->
            when {
                item is RecommendedFavoriteJobItem && item.jobsValue.release?.id == release.id -> {
                    // Sets the release on the row's existing job object, then wraps that object in
                    // a new row carrying the event's selected, pinned and running flags.
                    val recommended = item.jobsValue.also { it.release = release }
                    items[i] = RecommendedFavoriteJobItem(
                        item.index, recommended, event.selected, event.pinned, event.running
                    )
                    notifyItemChanged(i)
                }
                item is FavoriteJobItem && item.favoriteJobModel.process?.processId == release.id -> {
                    // Swaps in a process built from the release and keeps the row's three support
                    // flags. The loop does not stop, so every matching row of either kind is
                    // updated.
                    val updated = item.favoriteJobModel.also { it.process = release.toProcessModel() }
                    items[i] = FavoriteJobItem(
                        updated,
                        item.hasStartJobConnectedMachineSupport,
                        item.hasModernJobSupport,
                        item.hasUnattendedJobDecouplingSupport
                    )
                    notifyItemChanged(i)
                }
            }
        }
    }

    private fun upsertItem(event: FavoriteJob) {
        // A recommended row that is similar to the incoming favorite also counts as a match, so
        // the favorite takes over that row's position.
        val existingIndex = indexOfMatchingJob(event.item)
        if (existingIndex > -1) {
            items[existingIndex] = event.item
            notifyItemChanged(existingIndex)
        } else {
            // Example: with [header, A, B, recX, recY], a new favorite C goes in at index 3, after
            // B; with no recommended rows, it is appended at the end.
            val index = indexOfFirstRecommended()
            items.add(index, event.item)
            notifyItemInserted(index)
        }
    }

    private fun indexOfMatchingJob(item: FavoriteJobItem): Int = items.indexOfFirst {
        when (it) {
            is RecommendedFavoriteJobItem -> isSimilarToFavorite(it, item.favoriteJobModel)
            is FavoriteJobItem -> it.favoriteJobModel.favoriteJobId == item.favoriteJobModel.favoriteJobId
            else -> false
        }
    }

    private fun indexOfFirstRecommended(): Int {
        val index = items.indexOfFirst { it is RecommendedFavoriteJobItem }
        // Falls back to size, so an insert there appends to the list.
        return if (index == -1) items.size else index
    }

    /**
     * Delegates to isSimilarToFavoriteJob, passing the recommended row's own modern-job support
     * flag.
     */
    private fun isSimilarToFavorite(item: RecommendedFavoriteJobItem, favoriteJobModel: FavoriteJobModel): Boolean =
        item.jobsValue.isSimilarToFavoriteJob(favoriteJobModel, true, item.hasModernJobSupport)

    private fun replaceItem(event: FavoriteJobSingle) {
        // Unlike upsertItem, only favorite rows can match, and an unknown id is ignored rather
        // than inserted.
        val index = items.indexOfFirst { it is FavoriteJobItem && it.favoriteJobModel.favoriteJobId == event.item.favoriteJobModel.favoriteJobId }
        if (index > -1) {
            items[index] = event.item
            notifyItemChanged(index)
        }
    }

    private fun updateItems(event: FavoriteJobItemList) {
        // Every row with the same favoriteJobId is replaced, not just the first; incoming items
        // with no matching row are dropped.
        event.items.forEach { item ->
            items.forEachIndexed { i, indexedItem ->
                if (indexedItem is FavoriteJobItem && indexedItem.favoriteJobModel.favoriteJobId == item.favoriteJobModel.favoriteJobId) {
                    items[i] = item
                    notifyItemChanged(i)
                }
            }
        }
    }

    private fun insertItemAfter(event: FavoriteJobWithPosition) {
        // position must be between -1 and size - 1, because add is called without any bounds
        // check.
        items.add(event.position + 1, event.item)
        notifyItemInserted(event.position + 1)
    }

    private fun removeItem(event: FavoriteJobId) {
        // The event's processId is compared with favoriteJobId; only the first matching row is
        // removed.
        val index = items.indexOfFirst { it is FavoriteJobItem && it.favoriteJobModel.favoriteJobId == event.processId }
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    private fun replaceFavorites(event: FavoriteJobDetailList) {
        // Walks backward so that each removal leaves the indices of rows not yet visited
        // unchanged.
        for (i in items.size - 1 downTo 0) if (items[i] is FavoriteJobItem) { items.removeAt(i); notifyItemRemoved(i) }
        // Inserts at index 1, after the row at index 0; items must hold at least one row or add
        // throws. Example: [header, A, B, recX] becomes [header, recX], then [header, C, D, recX].
        items.addAll(1, event.items)
        notifyItemRangeInserted(1, event.items.size)
    }

    override val placeholderType: PlaceholderType
        get() = PlaceholderType.FAVORITE_JOBS
    override val matchPredicate: ((FavoriteJobDetailItem, FavoriteJobDetailItem) -> Boolean)?
        get() = null

    override fun bindItem(holder: RecyclerView.ViewHolder, i: Int) {
        // The holder casts rely on createItemViewHolder having built the holder for this
        // position's view type; a RecommendedHeaderItem binds nothing.
        when (val item = getItem(i)) {
            is HeaderItem -> (holder as FavoriteJobsHeaderViewHolder).bind(onReorderClick, countFavoriteJobs())
            is RecommendedFavoriteJobItem, is FavoriteJobItem -> (holder as FavoriteJobViewHolder).bind(item, onItemClick)
            else -> Unit
        }
    }

    /**
     * True if any job row exists, favorite or recommended.
     */
    fun hasJobItems(): Boolean = items.any { it is RecommendedFavoriteJobItem || it is FavoriteJobItem }

    /**
     * Every non-header row maps to TYPE_ITEM, so both job kinds share FavoriteJobViewHolder.
     */
    override fun getViewType(i: Int): Int = when (getItem(i)) {
        is HeaderItem -> TYPE_HEADER
        is RecommendedHeaderItem -> TYPE_RECOMMENDED_HEADER
        else -> TYPE_ITEM
    }

    override fun createItemViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = when (i) {
        TYPE_HEADER -> FavoriteJobsHeaderViewHolder.create(parent)
        TYPE_RECOMMENDED_HEADER -> {
            // The inflated single_card view is passed as both constructor arguments.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.single_card, parent, false)
            RecommendedHeaderViewHolder(view, view)
        }
        else -> FavoriteJobViewHolder.create(parent)
    }

    private fun currentHeader(): FavoriteJobDetailItem =
        if (countFavoriteJobs() > 0) HeaderItem else RecommendedHeaderItem

    private fun countFavoriteJobs(): Int = items.count { it is FavoriteJobItem && it !is RecommendedFavoriteJobItem }

    class RecommendedHeaderViewHolder(view: View, containerView: View) : RecyclerView.ViewHolder(containerView)

    companion object {
        /**
         * View type ids returned by getViewType and read back by createItemViewHolder; they must
         * stay distinct.
         */
        const val TYPE_HEADER = 1
        const val TYPE_RECOMMENDED_HEADER = 2
        const val TYPE_ITEM = 3
    }
}
