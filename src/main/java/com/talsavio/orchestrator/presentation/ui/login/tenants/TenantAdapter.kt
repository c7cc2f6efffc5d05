/*
 * Supplies tenant rows to a RecyclerView. setTenants replaces the adapter's own list.
 * onCreateViewHolder builds rows through TenantViewHolder.create. onBindViewHolder gives each row
 * its TenantInfo and the one click listener passed to the constructor.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenants

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantInfo

class TenantAdapter(private val clickListener: TenantItemClickListener) :
    RecyclerView.Adapter<TenantViewHolder>() {

    private val tenants = ArrayList<TenantInfo>()

    override fun onBindViewHolder(viewHolder: TenantViewHolder, position: Int) {
        viewHolder.bind(tenants[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TenantViewHolder = TenantViewHolder.create(parent)

    fun setTenants(tenants: List<TenantInfo>) {
        // The caller's elements are copied into the internal list, so later edits to the caller's
        // list are not shown until setTenants is called again.
        this.tenants.clear()
        this.tenants.addAll(tenants)
        // Redraws every row, because no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tenants.size
    }
}
