/*
 * Row that inflates a title text and a check image into itself and shows the check only when
 * selected. Callers set the label and check state, and may replace the click listener set in init,
 * as TriggerTypeListView does for each trigger row.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talsavio.orchestrator.binding.ItemLabelWithCheckBinding

class ItemLabelWithCheckView(context: Context) : LinearLayout(context), View.OnClickListener {

    private val binding: ItemLabelWithCheckBinding

    init {

        val inflater = LayoutInflater.from(context)
        binding = ItemLabelWithCheckBinding.inflate(inflater, this, true)

        // Setting the view as the clickable item
        setOnClickListener(this)
    }

    fun setIsChecked(isChecked: Boolean) {
        // GONE rather than INVISIBLE means an unchecked row gives the check image no layout space.
        binding.checkImageView.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    fun setText(text: String) {
        binding.titleTextView.text = text
    }

    override fun onClick(v: View?) {
    }
}
