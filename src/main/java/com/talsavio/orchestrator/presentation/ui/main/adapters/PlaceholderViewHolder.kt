/*
 * Builds and animates loading-placeholder rows. create inflates the layout chosen by a
 * PlaceholderType. animatePlaceholder starts one placeholder_anim instance on the child views
 * listed for that type. Each lookup uses a safe call, so an id missing from the inflated layout is
 * skipped rather than failing. The type passed to both methods must be the same, because the
 * animated ids are chosen per layout.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun animatePlaceholder(placeHolderType: PlaceholderType) {
        // The animation is loaded again on every bind, and one instance is shared by all child
        // views of the row, so they run in step.
        val animation: Animation =
            AnimationUtils.loadAnimation(itemView.context, R.anim.placeholder_anim)
        when (placeHolderType) {
            // REGULAR and QUEUES inflate different layouts but animate the same three ids.
            PlaceholderType.REGULAR, PlaceholderType.QUEUES -> {
                itemView.findViewById<View>(R.id.tableRowTitle)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.tableRowItem1)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.tableRowItem2)?.startAnimation(animation)
            }
            // Pinned job rows animate both titles, the icon and the progress bar.
            PlaceholderType.FAVORITE_JOBS -> {
                itemView.findViewById<View>(R.id.primaryTitle)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.secondTitle)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.itemIcon)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.progressBar)?.startAnimation(animation)
            }
            // Pinned process rows have two cell views.
            PlaceholderType.FAVORITE_PROCESSES -> {
                itemView.findViewById<View>(R.id.favoriteProcessesCellOneView)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.favoriteProcessesCellTwoView)?.startAnimation(animation)
            }
            // Asset rows mix their own cell ids with the shared tableRowItem3.
            PlaceholderType.ASSETS -> {
                itemView.findViewById<View>(R.id.assetsCellOneView)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.assetsCellTwoView)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.tableRowItem3)?.startAnimation(animation)
            }
            PlaceholderType.SELECT_PROCESS -> {
                itemView.findViewById<View>(R.id.cellView)?.startAnimation(animation)
            }
            // TRIGGER animates five row item ids; TASK below uses the same ids plus rowItem2.
            PlaceholderType.TRIGGER -> {
                itemView.findViewById<View>(R.id.rowItem1)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem4)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem3)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem0)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem5)?.startAnimation(animation)
            }
            PlaceholderType.TASK -> {
                itemView.findViewById<View>(R.id.rowItem1)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem4)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem3)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem0)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem5)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.rowItem2)?.startAnimation(animation)
            }
            // Task user rows animate only the name view.
            PlaceholderType.TASK_USER -> {
                itemView.findViewById<View>(R.id.userPrimaryName)?.startAnimation(animation)
            }
            // Log rows animate the circle image, two cells and the payload view.
            PlaceholderType.LOGS -> {
                itemView.findViewById<View>(R.id.logsCellCircleImageView)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.logsCellOneView)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.payloadPlaceholder)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.logsCellThreeView)?.startAnimation(animation)
            }
            // Folder rows animate only the title and the first item.
            PlaceholderType.FOLDERS -> {
                itemView.findViewById<View>(R.id.tableRowTitle)?.startAnimation(animation)
                itemView.findViewById<View>(R.id.tableRowItem1)?.startAnimation(animation)
            }
        }

    }

    companion object {
        fun create(parent: ViewGroup, placeHolderType: PlaceholderType): PlaceholderViewHolder {
            // This when is an expression over the enum, so each PlaceholderType needs a layout
            // here before it can compile.
            val layoutId = when (placeHolderType) {
                PlaceholderType.REGULAR -> R.layout.row_shimmer_tenants
                PlaceholderType.LOGS -> R.layout.row_shimmer_commands
                PlaceholderType.ASSETS -> R.layout.row_shimmer_assets
                PlaceholderType.QUEUES -> R.layout.row_shimmer_queues
                PlaceholderType.SELECT_PROCESS -> R.layout.row_process
                PlaceholderType.FAVORITE_PROCESSES -> R.layout.row_pin_shimmer_process
                PlaceholderType.FAVORITE_JOBS -> R.layout.row_pin_shimmer_job
                PlaceholderType.TASK -> R.layout.row_task
                PlaceholderType.TASK_USER -> R.layout.row_task_user
                PlaceholderType.TRIGGER -> R.layout.row_trigger
                PlaceholderType.FOLDERS -> R.layout.row_folder_shimmer
            }
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the view, leaving RecyclerView to add it.
            val view = LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
            return PlaceholderViewHolder(view)
        }
    }
}
