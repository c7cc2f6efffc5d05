/*
 * Row showing one queue statistic as an icon, a label, a coloured number and an optional divider.
 * It inflates its layout into itself once, and bind fills every part from a QueueStatItem whose
 * image, string and color fields are resource ids resolved through the context.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talsavio.orchestrator.binding.QueueStatRowLayoutBinding
import com.talsavio.orchestrator.data.model.QueueStatItem
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.getColorResource

class QueueStatRowView(context: Context) : RelativeLayout(context) {

    private val binding: QueueStatRowLayoutBinding

    init {

        val inflater = LayoutInflater.from(context)
        binding = QueueStatRowLayoutBinding.inflate(inflater, this, true)

    }

    fun bind(queueStatItem: QueueStatItem, showDivider: Boolean) {

        binding.iconImageView.setDrawable(queueStatItem.imageResource)
        binding.labelTextView.text = context.resources.getString(queueStatItem.stringResource)
        // The number is shown as its plain decimal string, with no grouping or formatting.
        binding.numberTextView.text = queueStatItem.numberValue.toString()
        binding.numberTextView.setTextColor(
            context.getColorResource(
                queueStatItem.colorResource
            )
        )

        // Only show is ever called, so with showDivider false the divider keeps whatever
        // visibility it already has.
        if (showDivider) {
            binding.dividerView.show()
        }
    }
}
