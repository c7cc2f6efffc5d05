/*
 * Binds a list row that shows the current task sort type as a banner. The adapter builds the
 * holder through create and then calls bind with a sort action. bind hides the row when that
 * action is selected; otherwise it shows the row, fills its text through bindText and wires the
 * click callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTaskSortBannerBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

class TaskSortBannerViewHolder(private val binding: ItemTaskSortBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object TaskSortBannerViewHolderFactory {
        fun create(parent: ViewGroup): TaskSortBannerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself; the parent
            // supplies only the layout parameters.
            val binding = ItemTaskSortBannerBinding.inflate(inflater, parent, false)
            return TaskSortBannerViewHolder(binding)
        }
    }

    private fun bindText(sortType: TaskSortType) {
        with(binding.bannerText) {
            setDrawableIcon(R.drawable.ic_filter_small, DrawablePosition.LEFT)
            // The banner string is a format resource that takes the localized title of the sort
            // type as its argument.
            text = context.getString(R.string.task_sort_banner_text, context.getString(sortType.getTitleResId()))
        }
    }

    fun bind(onClick: (() -> Unit)?, taskSortBannerItemType: TaskPageAction.SortAction) {
        with(itemView) {
            if (taskSortBannerItemType.isSelected) {
                this.hide()
            } else {
                // Showing the row again is needed because a recycled holder may have been hidden
                // by an earlier bind.
                this.show()
                bindText(sortType = taskSortBannerItemType.sortType)
                // With a null onClick the row still accepts clicks but does nothing.
                setOnClickListener { onClick?.invoke() }
            }
        }
    }
}
