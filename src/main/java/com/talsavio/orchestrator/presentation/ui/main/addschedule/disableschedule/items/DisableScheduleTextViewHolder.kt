/*
 * Shows a single text row and always styles it with the error colour, which fits the past-date
 * message. create inflates the layout without attaching it and leaves attachment to RecyclerView.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.databinding.ItemDetailTextBinding
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.R

class DisableScheduleTextViewHolder(
    private val binding: ItemDetailTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(disableScheduleItem: DisableScheduleItem.TextItem) {
        binding.apply {
            // Inside text.apply, both text and context refer to the TextView itself.
            text.apply {
                setTextColor(context.getColorResource(R.color.disable_schedule_error_text))
                text = disableScheduleItem.title
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): DisableScheduleTextViewHolder = DisableScheduleTextViewHolder(
            ItemDetailTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
