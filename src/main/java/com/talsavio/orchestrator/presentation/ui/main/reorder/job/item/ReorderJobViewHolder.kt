/*
 * Fills one favorite job's reorder row. The subtitle is built from the job's process name and
 * description, and the title comes from the job's custom name. Each text view is hidden when its
 * text would be null or empty, so a row never shows a blank line.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.job.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemReorderJobBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.reorder.adapter.ReorderViewHolder
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.realm.models.FavoriteJobModel

class ReorderJobViewHolder(private val binding: ItemReorderJobBinding) : ReorderViewHolder<FavoriteJobModel>(binding.root) {

    override fun bind(data: FavoriteJobModel, dragStartListener: DragStartListener) {

        // Handle sequence label
        val subtitle = binding.subtitleText
        // When process is null, both arguments are null, so formatLabel returns null and the
        // subtitle is hidden.
        val sequence = formatLabel(data.process?.processName, data.process?.processDescription)
        when (sequence.isNullOrEmpty()) {
            true -> subtitle.hide()
            false -> {
                subtitle.show()
                subtitle.text = sequence
            }
        }

        val parentTitle = binding.titleText
        when (data.customName.isNullOrEmpty()) {
            true -> parentTitle.hide()
            false -> {
                parentTitle.show()
                parentTitle.text = data.customName
            }
        }
    }

    /**
     * Returns the name alone when the second value is null or empty. Otherwise both values go into
     * the favorites_sequence_subtitle string resource.
     */
    private fun formatLabel(sequenceName: String?, authorName: String?): String? {
        return when (authorName.isNullOrEmpty()) {
            true -> sequenceName
            else -> itemView.context.getString(R.string.favorites_sequence_subtitle, sequenceName, authorName)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): ReorderJobViewHolder {
            // Passes attachToRoot as false because RecyclerView adds the row to its parent itself.
            val binding = ItemReorderJobBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ReorderJobViewHolder(binding)
        }
    }
}
