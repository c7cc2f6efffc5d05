/*
 * Renders a list of DetailItem entries in a RecyclerView, with one view holder class for each
 * DetailItem subtype. getItemViewType maps each subtype to an integer id, onCreateViewHolder turns
 * that id back into a holder, and onBindViewHolder casts the holder to the class its item expects,
 * so the three mappings must stay in step. The list is replaced as a whole with setItems or
 * changed one entry at a time with updateItem. The optional listeners given to the constructor are
 * passed to the holders that raise those events.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueDetailAction
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionCategory

/**
 * Each listener defaults to null, and every call to one in this adapter or in the holders shown
 * goes through a safe call, so a listener that is not set makes that event do nothing.
 */
@SuppressWarnings("LongParameterList")
class DetailAdapter<T>(
    private val itemClickListener: ItemClickListener<T>? = null,
    private val checkedListener: ItemCheckedListener<T>? = null,
    private val processInfoClickListener: ProcessInfoClickListener? = null,
    private val transactionTypeListener: TransactionTypeListener? = null,
    private val queueActionListener: QueueActionListener? = null,
    private val simpleActionListener: SimpleActionListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and setItems copies into it, so later changes to the caller's
     * list are not seen here.
     */
    private val items = ArrayList<DetailItem<T>>()

    /**
     * Returns the infoType key of the item at this position, which is the same key updateItem
     * matches on; a position out of range throws from the ArrayList.
     */
    fun getItemInfoType(position: Int): T {
        return items[position].infoType
    }

    interface ItemClickListener<T> {
        fun onItemClick(item: DetailItem<T>)
    }

    interface ItemCheckedListener<T> {
        fun onItemChecked(checked: Boolean, item: DetailItem<T>)
    }

    interface ProcessInfoClickListener {
        fun onProcessInfoClick(info: TimeInterval)
    }

    interface TransactionTypeListener {
        fun onTransactionTypeSelected(category: TransactionCategory)
    }

    interface QueueActionListener {
        fun onQueueAction(action: QueueDetailAction)
    }

    interface SimpleActionListener {
        fun onAction()
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged, so no per-item
     * animations run; an empty list clears every row.
     */
    fun setItems(detailList: List<DetailItem<T>>) {
        items.clear()
        items.addAll(ArrayList(detailList))
        notifyDataSetChanged()
    }

    /**
     * Finds the first item whose infoType equals the new item's and replaces it in place,
     * refreshing only that row. With infoTypes [A, B, C], an item with infoType B replaces index 1
     * and calls notifyItemChanged(1); an item whose infoType matches none is not added and nothing
     * is redrawn.
     */
    fun updateItem(detailItem: DetailItem<T>) {
        val updatePosition =
            items.withIndex().find { it.value.infoType == detailItem.infoType }?.index ?: -1
        if (updatePosition > -1) {
            items[updatePosition] = detailItem
            notifyItemChanged(updatePosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // View type ids must match the ones handled in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // Id 1 for Info has no case of its own in onCreateViewHolder, so it reaches the else
        // branch and gets a DetailDefaultViewHolder, which is the class onBindViewHolder casts
        // Info holders to.
        return when (items[position]) {
            is DetailItem.Header -> 0
            is DetailItem.Button -> 2
            is DetailItem.SubtextButton -> 3
            is DetailItem.Info -> 1
            is DetailItem.Toggle -> 4
            is DetailItem.QueueStats -> 5
            is DetailItem.TransactionChart -> 6
            is DetailItem.RobotList -> 7
            is DetailItem.SubtextButtonWithArgumentList -> 8
            is DetailItem.SubText -> 9
            is DetailItem.EmptySpace -> 10
            is DetailItem.QueueDescriptionInfo -> 11
            is DetailItem.QueueProcessInfo -> 12
            is DetailItem.FavoriteBanner -> 13
            is DetailItem.ProcessDescriptionInfo -> 14
            is DetailItem.ProcessDetailedInfo -> 15
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The click and checked listeners are built again on each bind, so they capture the item
        // now at this position and not one bound earlier to this recycled holder.
        val onClickListener = View.OnClickListener {
            itemClickListener?.onItemClick(item)
        }

        val onCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            checkedListener?.onItemChecked(isChecked, item)
        }

        // Each cast relies on getItemViewType and onCreateViewHolder pairing this subtype with
        // this holder class; a mismatched id makes the cast throw ClassCastException. Only Button,
        // SubtextButton and SubtextButtonWithArgumentList receive the item click listener, and
        // only Toggle receives the checked listener.
        when (item) {
            is DetailItem.Header -> (holder as DetailHeaderViewHolder).bind(item)
                is DetailItem.Button -> (holder as DetailButtonViewHolder).bind(
                    item, onClickListener
                )
            is DetailItem.SubtextButton -> (holder as SubtextButtonViewHolder).bind(
                item, onClickListener
            )
            is DetailItem.Info -> (holder as DetailDefaultViewHolder).bind(item)
            is DetailItem.Toggle -> (holder as ToggleViewHolder).bind(item, onCheckedListener)
            is DetailItem.QueueStats -> (holder as QueueStatsHolder).bind(
                item,
                transactionTypeListener
            )
            is DetailItem.TransactionChart -> (holder as TransactionChartViewHolder).bind(
                item,
                processInfoClickListener
            )
            is DetailItem.RobotList -> (holder as RobotListHolder).bind(item)
            is DetailItem.SubtextButtonWithArgumentList -> (holder as DetailSubtextButtonViewHolder).bind(
                item, onClickListener
            )
            is DetailItem.SubText -> (holder as SubtextViewHolder).bind(item)
            is DetailItem.EmptySpace -> (holder as DetailEmptySpaceViewHolder).bind(item)
            is DetailItem.QueueDescriptionInfo -> (holder as QueueDescriptionHolder).bind(item)
            is DetailItem.QueueProcessInfo -> (holder as QueueProcessHolder).bind(
                item,
                queueActionListener
            )
            is DetailItem.FavoriteBanner -> (holder as DetailFavoriteBannerViewHolder).bind(
                item,
                simpleActionListener
            )
            is DetailItem.ProcessDescriptionInfo -> (holder as DetailProcessDescriptionViewHolder).bind(
                item
            )
            is DetailItem.ProcessDetailedInfo -> (holder as DetailProcessDetailedInfoViewHolder).bind(
                item
            )
        }
    }

    /**
     * Reverses the ids from getItemViewType; any id not listed here, including 1, creates a
     * DetailDefaultViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DetailHeaderViewHolder.create(parent)
            2 -> DetailButtonViewHolder.create(parent)
            3 -> SubtextButtonViewHolder.create(parent)
            4 -> ToggleViewHolder.create(parent)
            5 -> QueueStatsHolder.create(parent)
            6 -> TransactionChartViewHolder.create(parent)
            7 -> RobotListHolder.create(parent)
            8 -> DetailSubtextButtonViewHolder.create(parent)
            9 -> SubtextViewHolder.create(parent)
            10 -> DetailEmptySpaceViewHolder.create(parent)
            11 -> QueueDescriptionHolder.create(parent)
            12 -> QueueProcessHolder.create(parent)
            13 -> DetailFavoriteBannerViewHolder.create(parent)
            14 -> DetailProcessDescriptionViewHolder.create(
                parent
            )
            15 -> DetailProcessDetailedInfoViewHolder.create(
                parent
            )
            else -> DetailDefaultViewHolder.create(parent)
        }
    }
}
