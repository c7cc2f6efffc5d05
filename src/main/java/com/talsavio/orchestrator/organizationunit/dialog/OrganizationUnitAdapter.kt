/*
 * Shows a replaceable list of OrganizationUnitListItem rows, each bound by
 * OrganizationUnitViewHolder, and passes a row tap to the listener given at construction.
 */
package com.talsavio.orchestrator.organizationunit.dialog

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.OrganizationUnitListItem

class OrganizationUnitAdapter(private val onOrganizationUnitSelectedListener: OnOrganizationUnitSelectedListener) :
    RecyclerView.Adapter<OrganizationUnitViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = OrganizationUnitViewHolder.create(parent)

    override fun onBindViewHolder(
        holder: OrganizationUnitViewHolder,
        position: Int
    ) = holder.bind(units[position], onOrganizationUnitSelectedListener)

    override fun getItemCount() = units.size

    /**
     * This backing list belongs to the adapter. setUnits copies the caller's elements into it, so
     * later changes to the caller's list do not reach the adapter.
     */
    private val units: ArrayList<OrganizationUnitListItem> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setUnits(units: List<OrganizationUnitListItem>) {
        this.units.clear()
        this.units.addAll(units)
        // Every row is rebound after a replacement. The lint warning for this full refresh is
        // suppressed above.
        notifyDataSetChanged()
    }

    interface OnOrganizationUnitSelectedListener {
        fun onOrganizationUnitSelected(organizationUnit: OrganizationUnit)
    }
}
