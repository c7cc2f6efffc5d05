/*
 * Draws one tenant row and wires its tap. create inflates the row without attaching it to the
 * parent, as RecyclerView requires. bind sets the title and the visibility of the current label,
 * sends clicks on the whole row to the listener, and then applies the enabled state.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenants

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.databinding.ItemCrpaTenantBinding
import com.talsavio.orchestrator.misc.ServiceStatus
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantInfo

class TenantViewHolder(private val binding: ItemCrpaTenantBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): TenantViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val rowItem = ItemCrpaTenantBinding.inflate(inflater, parent, false)
            return TenantViewHolder(rowItem)
        }
    }

    private fun setRadioState(isTenantEnabled: Boolean, isTenantSelected: Boolean) {
        binding.tenantRadioButton.isEnabled = isTenantEnabled
        binding.tenantRadioButton.isChecked = isTenantSelected
        binding.titleTextView.isEnabled = isTenantEnabled
    }

    private fun bindEnabledState(tenantInfo: TenantInfo) {
        // Any status other than ENABLED gives a disabled, unchecked radio button and a disabled
        // title, even when isSelected is true.
        val isTenantEnabled = tenantInfo.tenantStatus == ServiceStatus.ENABLED
        when (isTenantEnabled) {
            true -> setRadioState(true, tenantInfo.isSelected)
            else -> setRadioState(false, false)
        }
    }

    fun bind(tenantInfo: TenantInfo, clickListener: TenantItemClickListener) {
        binding.titleTextView.text = tenantInfo.name
        // Both branches are needed because rows are recycled; otherwise a label left from a
        // previous tenant would stay visible.
        when (tenantInfo.showCurrentLabel) {
            true -> binding.currentLabelTextView.show()
            else -> binding.currentLabelTextView.hide()
        }
        // The listener is replaced on every bind, so a recycled row reports the tenant it now
        // shows. It is set whatever the status, so disabled rows still report taps.
        binding.root.setOnClickListener { clickListener.onTenantClicked(tenantInfo) }
        bindEnabledState(tenantInfo)
    }
}
