/*
 * Shows a row of breadcrumbs in a RecyclerView. setBreadcrumbs replaces the held list, and
 * onBindViewHolder hands each entry and the shared click listener to a BreadcrumbViewHolder, which
 * reports taps back through BreadcrumbItemClickListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BreadcrumbAdapter(private val itemClickListener: BreadcrumbItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region <Members>

    private val breadcrumbs = mutableListOf<FoldersBreadcrumb>()

    // endregion <Members>

    // region <Interface Implementations>

    fun setBreadcrumbs(breadCrumbList: List<FoldersBreadcrumb>) {
        // The old size decides which notification is sent: growing from 2 to 3 entries takes the
        // first branch, while shrinking from 3 to 1 or staying at 2 posts a full data-set refresh.
        val previousSize = breadcrumbs.size
        breadcrumbs.clear()
        breadcrumbs.addAll(breadCrumbList)
        if (breadcrumbs.size > previousSize) notifyItemRangeChanged(0, breadcrumbs.size - 1) else notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BreadcrumbViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BreadcrumbViewHolder)?.let {
            val breadcrumb = breadcrumbs[position]
            it.bind(breadcrumb, itemClickListener)
        }
    }

    override fun getItemCount() = breadcrumbs.size

    // endregion </Interface Implementations>

    interface BreadcrumbItemClickListener {
        fun onBreadcrumbClick(breadcrumb: FoldersBreadcrumb)
    }
}
