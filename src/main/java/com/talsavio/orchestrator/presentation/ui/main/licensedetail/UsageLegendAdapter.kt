/*
 * Lists the legend entries of one UsageDetail, one row per pair in legendItems, all with the same
 * holder type; the count and each bound pair are read from detail.legendItems on every call.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.UsageDetail

class UsageLegendAdapter(
    private val detail: UsageDetail
) : RecyclerView.Adapter<UsageLegendViewHolder>() {

    override fun onBindViewHolder(holder: UsageLegendViewHolder, position: Int) {
        holder.bind(detail.legendItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageLegendViewHolder {
        return UsageLegendViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return detail.legendItems.size
    }
}
