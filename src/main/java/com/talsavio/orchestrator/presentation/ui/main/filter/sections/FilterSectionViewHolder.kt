/*
 * Draws one filter section as a title above a radio group holding one button per filter item. bind
 * rebuilds the group on every call. The selection is kept on the FilterSection object itself, the
 * same one the adapter holds, so a click changes the model directly rather than any view state.
 */
package com.talsavio.orchestrator.presentation.ui.main.filter.sections

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.databinding.ItemFilterSectionBinding
import com.talsavio.orchestrator.misc.context

/**
 * Filter section view holder class.
 */
class FilterSectionViewHolder(private val binding: ItemFilterSectionBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): FilterSectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemFilterSectionBinding.inflate(layoutInflater, parent, false)
            return FilterSectionViewHolder(binding)
        }
    }

    /**
     * Full width, fixed row height, end margin only.
     */
    private fun createSeparatorParams(filterSectionHeight: Int, filterItemPadding: Int): RadioGroup.LayoutParams {
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, filterSectionHeight)
        params.gravity = Gravity.START or Gravity.CENTER_HORIZONTAL
        params.setMargins(0, 0, filterItemPadding, 0)

        return params
    }

    /**
     * The id is the item's index, so ids are unique within one group but repeat across sections.
     */
    private fun createRadioButton(id: Int, filterItem: FilterItem, isChecked: Boolean): RadioButton {
        val radioButton = RadioButton(binding.context, null, R.attr.FilterRadioButtonStyle)

        val filterSectionHeight = radioButton.resources.getDimensionPixelSize(R.dimen.one_and_a_half_empty_view_inner_margin)
        val radioButtonMarginPadding = radioButton.resources.getDimensionPixelSize(R.dimen.medium_margin)
        radioButton.layoutParams = createSeparatorParams(filterSectionHeight, radioButtonMarginPadding)
        radioButton.setPadding(radioButtonMarginPadding, 0, radioButtonMarginPadding, 0)
        radioButton.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        radioButton.layoutDirection = View.LAYOUT_DIRECTION_RTL
        radioButton.id = id
        radioButton.text = filterItem.title
        radioButton.isChecked = isChecked

        return radioButton
    }

    fun bind(filterSection: FilterSection) {
        val section = binding.labelTextView
        val radioGroup = binding.radioGroup

        // Recycled holders still contain the previous section's buttons.
        radioGroup.removeAllViews()

        section.text = filterSection.sectionTitle

        for ((index, item) in filterSection.filters.withIndex()) {
            // With no selected item the right side is null, so only an item whose value is itself
            // null can start checked.
            val isChecked = item.value == filterSection.selectedItem?.value
            val radioButton = createRadioButton(index, item, isChecked)
            // Writes the choice back to the shared section object; nothing else is notified.
            radioButton.setOnClickListener { filterSection.selectedItem = item }

            // Replaces a selected item that matched only by value with the list's own instance; if
            // several items share that value, the last one wins.
            if (radioButton.isChecked) {
                filterSection.selectedItem = item
            }

            radioGroup.addView(radioButton)
        }
    }
}
