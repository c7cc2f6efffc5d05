/*
 * Shows one machine license row: the machine name and a status label whose text, color and
 * background switch between connected and disconnected. bind picks the status and wires the row
 * click, bindStatus applies the three resources to the title view, and the Factory inflates the
 * row layout for an adapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.machinelicense

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemLicenseMachineBinding
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class MachineLicenseViewHolder(
    private val binding: ItemLicenseMachineBinding,
) : DataViewHolder<MachineLicenseRuntimeValue>(binding.root) {

    override fun bind(dataValue: MachineLicenseRuntimeValue, onItemClick: ((MachineLicenseRuntimeValue) -> Unit)?, onViewBound: ((MachineLicenseRuntimeValue, View) -> Unit)?) {
        binding.machineNameTextView.text = dataValue.machineName
        // enabled is compared with true, so both false and null render as disconnected.
        if (dataValue.enabled == true) {
            bindStatus(R.string.license_model_connected,
                R.color.color_green,
                R.drawable.drawable_connected)
        } else {
            bindStatus(R.string.license_model_disconnected,
                R.color.color_danger_red,
                R.drawable.drawable_disconnected)
        }
        // The listener is set again on each bind, so a recycled row reports the value it currently
        // shows. A null callback makes the click do nothing.
        itemView.setOnClickListener { onItemClick?.invoke(dataValue) }
    }

    private fun bindStatus(
        @StringRes textResource: Int,
        @ColorRes textColorResource: Int,
        @DrawableRes backgroundDrawableRes: Int,
    ) {
        val titleText = binding.titleText
        titleText.text = localizedString(textResource)
        // The color resource id is first resolved through the view's context, because setTextColor
        // takes a color value rather than a resource id.
        titleText.setTextColor(titleText.context.getColorResource(textColorResource))
        titleText.setBackgroundResource(backgroundDrawableRes)
    }

    companion object Factory {
        /**
         * Creating view holder view manually
         *
         * @param parent parent viewGroup
         */
        fun create(parent: ViewGroup): MachineLicenseViewHolder {
            // The parent is passed so the layout params resolve against it, and attachToParent is
            // false because the RecyclerView attaches the row itself.
            val binding = ItemLicenseMachineBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MachineLicenseViewHolder(binding)
        }
    }
}
