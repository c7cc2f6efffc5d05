/*
 * Shows one label/value entry as an inflated row. The entry is read only once at construction, so
 * later changes to the entry need a new view.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talsavio.orchestrator.binding.LayoutTransactionRowBinding

@SuppressLint("ViewConstructor")
class ExpandableRowView(context: Context, expandableViewHolderRowEntry: ExpandableViewHolderRowEntry) :
        FrameLayout(context) {

    private val binding = LayoutTransactionRowBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        with(binding) {
            labelTextView.text = expandableViewHolderRowEntry.labelText
            valueTextView.text = expandableViewHolderRowEntry.valueText
            // Bold is layered onto the current typeface, keeping its family; otherwise the
            // layout's own style stays.
            if (expandableViewHolderRowEntry.isValueTextBold) valueTextView.setTypeface(valueTextView.typeface, Typeface.BOLD)
        }
    }
}
