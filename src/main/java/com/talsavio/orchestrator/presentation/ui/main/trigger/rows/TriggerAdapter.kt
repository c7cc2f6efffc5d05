/*
 * Holds the list of trigger rows for a RecyclerView and binds each one through TriggerViewHolder.
 * Rows count as the same item when their trigger ids match. The base NetworkStateAdapter owns the
 * item list and receives the bound callback. This class can swap one row in place and notify only
 * that position, with the new model as payload, or it can replace the whole list and redraw every
 * row.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

public class TriggerAdapter(
        onItemBound: ((TriggerViewHolderDataModel) -> Unit)?
) : NetworkStateAdapter<TriggerViewHolderDataModel, TriggerViewHolder>(onItemBound) {

    // Two rows describe the same item when they belong to the same trigger
    override val matchPredicate: (TriggerViewHolderDataModel, TriggerViewHolderDataModel) -> Boolean
        get() = { newItem, existingItem ->
            newItem.triggerValue.id == existingItem.triggerValue.id
        }

    override val placeholderType
        get() = PlaceholderType.LOGS

    override fun createNetworkStateViewHolder(parent: ViewGroup) =
        TriggerViewHolder.create(parent)

    /**
     * Finds the first row whose trigger id equals the update's, replaces it and stops; the return
     * leaves updateItem itself because forEachIndexed is inline. Writing by index does not change
     * the list size, so the iteration stays valid. If no id matches, nothing changes and no
     * notification is sent; with duplicate ids only the first is updated.
     */
    public fun updateItem(updatedDataValue: TriggerViewHolderDataModel) {
        items.forEachIndexed { itemIndex: Int, item: TriggerViewHolderDataModel ->
            if (item.triggerValue.id == updatedDataValue.triggerValue.id) {
                items[itemIndex] = updatedDataValue
                this@TriggerAdapter.notifyItemChanged(
                    itemIndex,
                    updatedDataValue
                )

                return
            }
        }
    }

    /**
     * Clears and refills the list in place, then redraws every row, since no per-position changes
     * are computed.
     */
    public fun replaceItems(triggerViewHolderDataModelList: List<TriggerViewHolderDataModel>) {
        items.clear()
        items.addAll(triggerViewHolderDataModelList)
        notifyDataSetChanged()
    }
}
