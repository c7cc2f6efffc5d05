/*
 * Supplies the job reorder list with rows for FavoriteJobModel items. The base adapter takes the
 * drag-start and position-change listeners, and this class only decides how each row's view holder
 * is built.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.job.item

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.reorder.adapter.ReorderableAdapter
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.PositionChangeListener
import com.talsavio.realm.models.FavoriteJobModel

class ReorderJobAdapter(
    dragStartListener: DragStartListener,
    itemPositionChangeListener: PositionChangeListener
) : ReorderableAdapter<FavoriteJobModel, ReorderJobViewHolder>(dragStartListener, itemPositionChangeListener) {

    /**
     * Ignores viewType, so every row gets the same ReorderJobViewHolder layout from its factory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderJobViewHolder {
        return ReorderJobViewHolder.create(parent)
    }
}
