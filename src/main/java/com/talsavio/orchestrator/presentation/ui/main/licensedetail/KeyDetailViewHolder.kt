/*
 * Renders one key-detail row of the license detail list as a single text view, whose text is a
 * formatted string resource and whose enabled state follows the item's error flag;
 * LicenseDetailAdapter builds it through create and then calls bind.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLicenseKeyBinding
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.KeyDetailItem

class KeyDetailViewHolder(
    private val binding: ItemLicenseKeyBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(licenseDetailItemItem: KeyDetailItem) {
        binding.text.context.apply {
            // The spread operator passes formatArgs as varargs, so the resource's placeholders are
            // filled in array order.
            binding.text.text = getString(licenseDetailItemItem.titleResId, *licenseDetailItemItem.formatArgs)
            binding.text.isEnabled = !licenseDetailItemItem.hasErrorState
        }
    }

    companion object {

        fun create(parent: ViewGroup): KeyDetailViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLicenseKeyBinding.inflate(inflater, parent, false)
            return KeyDetailViewHolder(binding)
        }
    }
}
