/*
 * Shows one robot row: names, a coloured status line and a checkbox mirroring the item's selected
 * flag. Binding copies all item state into the recycled views, and the tap handler writes the
 * toggled state back to the item before notifying the adapter's listener, so the item, not the
 * view, holds the selection. Holders come only from the create factory.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemSelectRobotBinding
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class RobotViewHolder(
    private val binding: ItemSelectRobotBinding
) : DataViewHolder<RobotItem>(binding.root) {

    override fun bind(
        dataValue: RobotItem,
        onClickListener: ((RobotItem) -> Unit)?,
        onBindListener: ((RobotItem, View) -> Unit)?
    ) {
        binding.robotNameTextView.text = dataValue.getRobotName()
        binding.machineTextView.text = dataValue.getMachineName()
        binding.robotStatusTextView.text = dataValue.getStatusText()
        // The item yields a colour resource id, which must be resolved against the context before
        // setTextColor.
        binding.robotStatusTextView.setTextColor(binding.root.context.getColorResource(dataValue.getStatusColor()))
        // Reset from the item on every bind, since a recycled holder may still show another
        // robot's tick.
        binding.robotCheckbox.isChecked = dataValue.isSelected()

        // Tapping the card toggles the checkbox and stores the new selection on the item.
        binding.root.setOnClickListener {
            binding.robotCheckbox.isChecked = !binding.robotCheckbox.isChecked
            // Reading the checkbox after toggling keeps item and view equal, and the listener sees
            // the new value.
            dataValue.setSelected(binding.robotCheckbox.isChecked)
            onClickListener?.invoke(dataValue)
        }
    }

    /**
     * Robot rows have no horizontal scroll view.
     */
    override fun getScrollView(): CustomHorizontalScrollView? {
        return null
    }

    companion object {
        fun create(parent: ViewGroup): RobotViewHolder {
            // The view is not attached here; the RecyclerView adds it later itself.
            return RobotViewHolder(
                ItemSelectRobotBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
