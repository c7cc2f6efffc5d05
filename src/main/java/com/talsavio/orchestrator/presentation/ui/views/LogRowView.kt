/*
 * A single log entry row showing a label and a value from an inflated layout.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talsavio.orchestrator.binding.LogRowLayoutBinding
import com.talsavio.orchestrator.data.model.LogsRowItem

class LogRowView(context: Context): RelativeLayout(context) {

    private val binding: LogRowLayoutBinding = LogRowLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Overwrites both texts, so one view can be rebound to another item.
     */
    fun setLogItem(logsRowItem: LogsRowItem) {
        binding.labelTextView.text = logsRowItem.label
        binding.valueTextView.text = logsRowItem.value
    }
}
