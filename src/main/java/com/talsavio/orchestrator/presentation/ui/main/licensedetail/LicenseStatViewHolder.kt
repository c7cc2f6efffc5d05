/*
 * Binds one license statistic row: title and description text, a progress bar with its percentage
 * label, a pluralised used-of-allowed count, and an optional tap target. bind reads everything
 * from the item's LicenseStatItem and then wires the click. A tap reports the row's
 * StatItemClickType to the adapter's callback through StatItemClickListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemLicenseUsageStatBinding
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.LicenseStatDetailItem.StatItemClickType
import com.talsavio.orchestrator.data.model.license.LicenseStatItem
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.formatCount
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class LicenseStatViewHolder(
    private val binding: ItemLicenseUsageStatBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private fun bindUsers(item: LicenseStatItem) {
        val context = binding.context

        // The plural form is picked by the used count, and the formatted used and allowed counts
        // fill the placeholders in that order; for example, used 1 of allowed 5 selects the form
        // for quantity 1 with arguments for 1 and 5.
        val usersString = context.resources.getQuantityString(
            item.numTextResource, item.getUsed(), formatCount(item.getUsed()), formatCount(item.getAllowed())
        )
        binding.numberOfUsersTextView.text = usersString
    }

    fun bind(dataValue: LicenseStatDetailItem, onLicenseRuntimeClicked: (statItemClickType: StatItemClickType) -> Unit) {
        with(dataValue.licenseStatItem) {
            bindText(title, description)
            bindProgress(getPercentage())
            bindUsers(this)
        }
        bindClick(dataValue.statItemClickType, onLicenseRuntimeClicked)
    }

    private fun bindClick(type: StatItemClickType, onLicenseRuntimeClicked: (statItemClickType: StatItemClickType) -> Unit) {
        binding.root.apply {
            // setOnClickListener makes the view clickable, so isClickable must be set after it;
            // for NONE the listener stays attached, but the row ignores taps and hides its arrow.
            setOnClickListener(StatItemClickListener(onLicenseRuntimeClicked, type))
            if (type == StatItemClickType.NONE) {
                binding.arrowImageView.hide()
                isClickable = false
            } else {
                binding.arrowImageView.show()
                isClickable = true
            }
        }
    }

    private fun bindProgress(percentage: Int) {
        // The same percentage drives both the bar and the short text label, so the two always show
        // one value.
        binding.usersProgressBar.progress = percentage
        binding.usersProgressTextView.text = binding.context.getString(R.string.license_percentage_short, percentage)
    }

    private fun bindText(@StringRes titleResId: Int, @StringRes descriptionResId: Int) {
        binding.detailText.setText(titleResId)
        binding.titleText.setText(descriptionResId)
    }

    companion object {

        fun create(parent: ViewGroup): LicenseStatViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLicenseUsageStatBinding.inflate(inflater, parent, false)
            return LicenseStatViewHolder(binding)
        }
    }
}
