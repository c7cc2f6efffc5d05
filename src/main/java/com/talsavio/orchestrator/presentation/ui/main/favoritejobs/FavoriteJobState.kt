/*
 * Sealed set of favorite job states, each variant carrying its own payload. The shared processId
 * is taken from the item's process when the variant has an item. It can also be passed in
 * directly, as FavoriteJobId does.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem

sealed class FavoriteJobState constructor(
    val processId: Int? = null
) {
    /**
     * processId is null whenever the item's process is null; the list and release variants always
     * leave it null.
     */
    class FavoriteJob(val item: FavoriteJobDetailItem.FavoriteJobItem) : FavoriteJobState(item.favoriteJobModel.process?.processId)
    class FavoriteJobItemList(val items: List<FavoriteJobDetailItem.FavoriteJobItem>) : FavoriteJobState()
    class FavoriteJobDetailList(val items: List<FavoriteJobDetailItem>) : FavoriteJobState()
    class FavoriteJobSingle(val item: FavoriteJobDetailItem.FavoriteJobItem) : FavoriteJobState(item.favoriteJobModel.process?.processId)
    class FavoriteJobWithPosition(val item: FavoriteJobDetailItem.FavoriteJobItem, val position: Int) : FavoriteJobState(item.favoriteJobModel.process?.processId)
    class FavoriteReleaseState(val release: ReleaseValue, val selected: Boolean, val pinned: Boolean, val running: Boolean) : FavoriteJobState()
    class FavoriteJobId(processId: Int?) : FavoriteJobState(processId)
}
