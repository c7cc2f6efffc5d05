/*
 * Binds one FavoriteProcessModel row in the reorder list: the ReorderViewHolder binding runs
 * first, then the process description and name fill two text views, each hidden when its value is
 * absent.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.process.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemReorderProcessBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.reorder.adapter.ReorderViewHolder
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.realm.models.FavoriteProcessModel

class ProcessItemViewHolder(private val binding: ItemReorderProcessBinding) : ReorderViewHolder<FavoriteProcessModel>(binding.root) {

    override fun bind(data: FavoriteProcessModel, dragStartListener: DragStartListener) {
        super.bind(data, dragStartListener)

        val firstText = binding.firstText
        // A null process and a null or empty description both hide the first text; because holders
        // are recycled, the show call in the other branch is needed to undo a hide left over from
        // an earlier row.
        if (data.process?.processDescription.isNullOrEmpty()) {
            firstText.hide()
        } else {
            firstText.show()
            firstText.text = (data.process?.processDescription)
        }

        val secondText = binding.secondText
        if (data.process?.processName.isNullOrEmpty()) {
            secondText.hide()
        } else {
            secondText.show()
            secondText.text = (data.process?.processName)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): ProcessItemViewHolder {
            // Inflated with attachToRoot false so the RecyclerView attaches the row view itself.
            val binding = ItemReorderProcessBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ProcessItemViewHolder(binding)
        }
    }
}
