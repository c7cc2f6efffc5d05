/*
 * Switches a list between placeholder mode and data mode. In placeholder mode, itemCount is
 * visibleCount and every row that is not full-span gets view type -1 and a PlaceholderViewHolder.
 * In data mode, subclasses create and bind rows through getViewType, createItemViewHolder and
 * bindItem. loadPlaceholders enters placeholder mode and setData leaves it. appendData adds items
 * at the end, skipping any that matchPredicate pairs with an item already held.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class PlaceholderAdapter<D> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Number of placeholder rows to show; subclasses also compare it with the item count.
     */
    var visibleCount: Int = 0


    protected val items = ArrayList<D>()
    private var showPlaceholders: Boolean = true

    protected val isPlaceholdersShown: Boolean
        get() = showPlaceholders

    /**
     * Returns null for positions at or past the end of the list.
     */
    fun getItem(position: Int): D? = if (position < items.size) items[position] else null

    protected val data: List<D>
        get() = items

    open val dataCount: Int
        get() = items.size

    open val placeholderType: PlaceholderType
        get() = PlaceholderType.REGULAR

    protected abstract val matchPredicate: ((D, D) -> Boolean)?

    protected fun place(showPlaceholders: Boolean) {
        this.showPlaceholders = showPlaceholders
    }

    fun loadPlaceholders(count: Int = visibleCount) {
        // Never show more placeholder rows than there are loaded items
        visibleCount = if (items.size in 1..count) items.size else count
        place(true)
        notifyDataSetChanged()
    }

    open fun setData(dataValues: List<D>?) {
        items.clear()
        if (dataValues != null) {
            items.addAll(dataValues)
        }
        place(false)
        notifyDataSetChanged()
    }

    fun appendData(dataValues: List<D>) {
        val predicate = this.matchPredicate

        val dataToAdd: List<D> = if (predicate != null) {
            val filtered = ArrayList<D>()
            for (value in dataValues) {
                // Incoming values are only checked against items already held, not against each
                // other, so duplicates within one batch are all added.
                val isDuplicate = items.any { predicate(value, it) }
                if (!isDuplicate) {
                    filtered.add(value)
                }
            }
            filtered
        } else {
            dataValues
        }

        val startPosition = items.size
        items.addAll(dataToAdd)
        // Inserts at the old end; if every value was filtered out, the range size is zero.
        notifyItemRangeInserted(startPosition, dataToAdd.size)
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun getViewType(position: Int): Int

    open fun isFullSpan(position: Int): Boolean = false

    override fun getItemCount(): Int = if (showPlaceholders) visibleCount else dataCount

    // -1 marks a placeholder row
    override fun getItemViewType(position: Int): Int =
        if (showPlaceholders && !isFullSpan(position)) -1 else getViewType(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holder class, not position, picks the path, so placeholder rows never reach bindItem.
        if (holder is PlaceholderViewHolder) {
            holder.animatePlaceholder(placeholderType)
        } else {
            bindItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != -1) {
            createItemViewHolder(parent, viewType)
        } else {
            PlaceholderViewHolder.create(parent, placeholderType)
        }
    }
}
