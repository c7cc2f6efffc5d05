/*
 * Backs a RecyclerView with a list of ListItem rows keyed by DetailItemType. setItems loads the
 * rows and redraws all of them, while updateItem, replaceItemAt and replaceItemIfSame swap single
 * rows in place. getItemViewType maps each row subclass to an integer code, onCreateViewHolder
 * turns that code into a holder, and onBindViewHolder casts the holder back and binds the row.
 * Each bind receives the optional ItemEventListener, so user edits and clicks flow back to the
 * caller.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.StartJobItemWithIndex

open class ParameterListAdapter(listener: ItemEventListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val addOrEditListItems = arrayListOf<ListItem<DetailItemType>>()
    private val listener = listener

    /**
     * Returns the backing list itself, not a copy, so a subclass that changes it must send the
     * matching notify call itself.
     */
    protected fun getItems() = addOrEditListItems

    fun getItemAt(index: Int?): ListItem<DetailItemType>? {
        // A null index becomes -1, which getOrNull rejects, so both null and out-of-range indexes
        // give null.
        return addOrEditListItems.getOrNull(index ?: -1)
    }

    override fun getItemCount() = addOrEditListItems.size

    /**
     * Clears and refills the same backing list, so later changes to the caller's list are not
     * seen; notifyDataSetChanged then rebinds every row.
     */
    fun setItems(items: List<ListItem<DetailItemType>>) {
        this.addOrEditListItems.clear()
        this.addOrEditListItems.addAll(ArrayList(items))
        notifyDataSetChanged()
    }

    /**
     * Overwrites the row at the given index without a notify call; an out-of-range index throws.
     * Only a ParameterViewHolder is refreshed directly, with the item's view model, or with null
     * when the new item is not a ParameterItem.
     */
    fun replaceItemAt(booleanParameterItemWithIndex: StartJobItemWithIndex<DetailItemType>, holder: RecyclerView.ViewHolder?) {
        val index = booleanParameterItemWithIndex.index
        val item = booleanParameterItemWithIndex.addOrEditItem
        addOrEditListItems[index] = item
        if(holder is ParameterViewHolder) {
            val viewModel = if (item is ListItem.ParameterItem<*>) item.parameterViewModel else null
            holder.refreshValue(viewModel)
        }
    }


    fun updateItem(newItem: ListItem<DetailItemType>) {
        // Rows match by value; with duplicates only the first is replaced, e.g. two rows with the
        // same value at 2 and 5 update only 2. With no match nothing changes.
        val index = addOrEditListItems.indexOfFirst { it.value == newItem.value }
        if (index > -1) {
            addOrEditListItems[index] = newItem
            notifyItemChanged(index)
        }
    }

    /**
     * Overwrites the row only when its value equals the new item's value, and sends no notify
     * call, so a shown row changes on screen only at its next bind.
     */
    fun replaceItemIfSame(itemWithIndex: StartJobItemWithIndex<DetailItemType>) {
        val index = itemWithIndex.index
        if (index < addOrEditListItems.size) {
            val newItem = itemWithIndex.addOrEditItem
            val oldItem = addOrEditListItems[index]
            if (newItem.value == oldItem.value) {
                addOrEditListItems[index] = newItem
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = addOrEditListItems[position]
        // SwitchItem must stay above HintItem, or switches would get code 10. These codes must
        // match those in onCreateViewHolder; TitleItem's 5 is reached there only through the else
        // branch.
        return when (item) {
            is ListItem.ActionItem -> 1
            is ListItem.RobotSelectionItem -> 2
            is ListItem.StringInputItem -> 3
            is ListItem.ParameterItem -> 4
            is ListItem.TitleItem -> 5
            is ListItem.ActionButtonItem -> 6
            is ListItem.BooleanItem -> 7
            is ListItem.SpacerItem -> 8
            is ListItem.HintedInputItem -> 9
            is ListItem.SwitchItem -> 13
            is ListItem.HintItem -> 10
            is ListItem.ChoiceItem<*, *> -> 11
            is ListItem.ToggleItem -> 12
            is ListItem.InfoItem -> 14
            is ListItem.HintedTextItem -> 15
        }
    }

    /**
     * Dispatches on the same subclasses, with SwitchItem again before HintItem. Each hard cast
     * throws ClassCastException if the holder does not match the row type, while a ParameterItem
     * with a wrong holder is skipped silently by the safe cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = addOrEditListItems[position]
        if (item is ListItem.ActionItem) {
            (holder as ButtonViewHolder).bind(item, listener)
        } else if (item is ListItem.RobotSelectionItem) {
            // Robot selection, string input, parameter, hinted input and hinted text rows mark
            // their holder as not recyclable, so RecyclerView does not reuse it for another
            // position while the flag is set.
            holder.setIsRecyclable(false)
            (holder as RobotSelectionViewHolder).bind(item.robotSelectionViewModel, listener)
        } else if (item is ListItem.StringInputItem) {
            holder.setIsRecyclable(false)
            (holder as NumberInputViewHolder).bind(item, listener)
        } else if (item is ListItem.ParameterItem) {
            holder.setIsRecyclable(false)
            (holder as? ParameterViewHolder)?.bind(position, item.parameterViewModel, listener)
        } else if (item is ListItem.TitleItem) {
            (holder as TextViewHolder).bind(item)
        } else if (item is ListItem.ActionButtonItem) {
            (holder as SubtextViewHolder).bind(item, listener)
        } else if (item is ListItem.BooleanItem) {
            (holder as HeaderViewHolder).bind(item)
        } else if (item is ListItem.SpacerItem) {
            (holder as EmptyViewHolder).bind(item)
        } else if (item is ListItem.HintedInputItem) {
            holder.setIsRecyclable(false)
            (holder as TextInputViewHolder).bind(item, listener)
        } else if(item is ListItem.HintedTextItem) {
            holder.setIsRecyclable(false)
            (holder as DescriptionInputViewHolder).bind(item, listener)
        } else if (item is ListItem.SwitchItem) {
            (holder as ButtonWithSubtitleViewHolder).bind(item, listener)
        } else if (item is ListItem.HintItem) {
            (holder as HintButtonViewHolder).bind(item, listener)
        } else if (item is ListItem.ToggleItem) {
            (holder as SwitchViewHolder).bind(item, listener)
        } else if (item is ListItem.ChoiceItem<*, *>) {
            (holder as TriggerTypeViewHolder).bind(item, listener)
        } else if (item is ListItem.InfoItem) {
            (holder as TitleViewHolder).bind(item)
        }
    }

    /**
     * A code added to getItemViewType needs a branch here, or its rows get a TextViewHolder, and
     * onBindViewHolder's cast for them then fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Title items (view type 5) and unknown types use the default text holder
        return when (viewType) {
            1 -> ButtonViewHolder.create(parent)
            2 -> RobotSelectionViewHolder.RobotSelectionViewHolderFactory.create(parent)
            3 -> NumberInputViewHolder.create(parent)
            4 -> ParameterViewHolder.create(parent)
            6 -> SubtextViewHolder.ActionButtonViewHolderFactory.create(parent)
            7 -> HeaderViewHolder.create(parent)
            8 -> EmptyViewHolder.create(parent)
            9 -> TextInputViewHolder.create(parent)
            15 -> DescriptionInputViewHolder.create(parent)
            13 -> ButtonWithSubtitleViewHolder.create(parent)
            10 -> HintButtonViewHolder.create(parent)
            11 -> TriggerTypeViewHolder.ChoiceViewHolderFactory.create(parent)
            12 -> SwitchViewHolder.ToggleViewHolderFactory.create(parent)
            14 -> TitleViewHolder.create(parent)
            else -> TextViewHolder.TitleViewHolderFactory.create(parent)
        }
    }

    /**
     * Callbacks from bound holders back to the screen; because the adapter's listener may be null,
     * holders may get no listener at all.
     */
    interface ItemEventListener {
        fun <T> onTextChanged(item: ListItem<T>, text: String, position: Int)

        fun <T> onStringInputChanged(item: ListItem.StringInputItem<T>, text: String, position: Int)

        /**
         * view defaults to null, so callers may report a click without the clicked view.
         */
        fun <T> onViewHolderClicked(item: ListItem<T>, view: View? = null)

        fun onStartJobAction(type: RobotSelectionType)

        /**
         * position is the adapter position given to ParameterViewHolder.bind for that row.
         */
        fun onOptionSelected(parameterViewModel: ParameterViewModel, position: Int)

        fun onToggled(value: Any, isChecked: Boolean)

        fun onScheduleSelected(triggerType: TriggerType)

        fun onItemRemoved(position: Int)
    }
}
