/*
 * Adapts a reorderable list of FavoriteProcessModel items: the ReorderableAdapter base receives
 * the drag-start and position-change listeners, and this subclass only supplies view holders,
 * creating a ProcessItemViewHolder for every view type.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.process.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.reorder.adapter.ReorderableAdapter
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.PositionChangeListener
import com.talsavio.realm.models.FavoriteProcessModel

class ProcessItemAdapter(dragStartListener: DragStartListener, itemPositionChangeListener: PositionChangeListener)
    : ReorderableAdapter<FavoriteProcessModel, ProcessItemViewHolder>(dragStartListener, itemPositionChangeListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProcessItemViewHolder
            = ProcessItemViewHolder.create(parent)
}
