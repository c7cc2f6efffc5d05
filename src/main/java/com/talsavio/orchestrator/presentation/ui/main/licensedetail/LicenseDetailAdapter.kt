/*
 * Feeds the license detail RecyclerView with three kinds of rows (key details, usage charts and
 * license statistics), each with its own view holder. setLicenseDetails replaces the whole list.
 * getItemViewType maps each item's subtype to a constant, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder casts the holder back by the same subtype. The constructor's click
 * callback reaches only statistics rows.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.KeyDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem.StatItemClickType
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.UsageDetail

/**
 * Shows general information about licenses and their usage.
 */
class LicenseDetailAdapter(
    private val onLicenseRuntimeClicked: (statItemClickType: StatItemClickType) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned copy filled only by setLicenseDetails, so later changes to the caller's list
     * are not seen until the next call.
     */
    private val licenseDetailItems = ArrayList<LicenseDetailItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to a key-detail holder; the three constants returned by
        // getItemViewType each match a branch.
        return when (viewType) {
            VIEW_TYPE_KEY_DETAIL -> KeyDetailViewHolder.create(parent)
            VIEW_TYPE_USAGE_DETAIL -> UsageViewHolder.create(parent)
            VIEW_TYPE_LICENSE_STAT_DETAIL -> LicenseStatViewHolder.create(parent)
            else -> KeyDetailViewHolder.create(parent)
        }
    }

    fun setLicenseDetails(licenseDetailList: List<LicenseDetailItem>) {
        licenseDetailItems.clear()
        licenseDetailItems.addAll(licenseDetailList)
        // Every row is rebound, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return licenseDetailItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only while getItemViewType and onCreateViewHolder agree on the
        // subtype-to-holder mapping; a mismatch throws ClassCastException.
        when (val licenseDetailItem = licenseDetailItems[position]) {
            is KeyDetailItem -> {
                val keyDetailViewHolder = holder as KeyDetailViewHolder
                keyDetailViewHolder.bind(licenseDetailItem)
            }
            is UsageDetail -> {
                val usageViewHolder = holder as UsageViewHolder
                usageViewHolder.bind(licenseDetailItem)
            }
            is LicenseStatDetailItem -> {
                val licenseStatViewHolder = holder as LicenseStatViewHolder
                licenseStatViewHolder.bind(licenseDetailItem, onLicenseRuntimeClicked)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val licenseDetailItem = licenseDetailItems[position]

        // This when is used as an expression with no else, so it must cover every
        // LicenseDetailItem subtype, and adding a subtype fails compilation here.
        return when (licenseDetailItem) {
            is KeyDetailItem -> VIEW_TYPE_KEY_DETAIL
            is UsageDetail -> VIEW_TYPE_USAGE_DETAIL
            is LicenseStatDetailItem -> VIEW_TYPE_LICENSE_STAT_DETAIL
        }
    }

    companion object {
        private const val VIEW_TYPE_KEY_DETAIL = 1
        private const val VIEW_TYPE_LICENSE_STAT_DETAIL = 2
        private const val VIEW_TYPE_USAGE_DETAIL = 3
    }
}
