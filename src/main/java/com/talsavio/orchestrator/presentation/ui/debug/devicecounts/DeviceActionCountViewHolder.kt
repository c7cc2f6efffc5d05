/*
 * Renders one debug row as text and forwards clicks together with the row's setting. The text
 * depends on the kind of setting: a fixed label for clearing, the formatted date or a prompt for
 * the date row, and a two-line last shown/current pair for count rows. from inflates the row
 * layout without attaching it to the parent.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDeviceActionCountSettingBinding

class DeviceActionCountViewHolder(
    private val binding: ItemDeviceActionCountSettingBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        deviceActionCountSettingItem: DeviceActionCountSetting,
        clickListener: (DeviceActionCountSetting) -> Unit
    ) {
        binding.itemTextView.text = formatItemText(deviceActionCountSettingItem)
        // A new listener is set on each bind, so a recycled view reports the setting it currently
        // shows.
        binding.root.setOnClickListener {
            clickListener(deviceActionCountSettingItem)
        }
    }

    private fun formatCountText(setting: DeviceActionCountSetting.CountSetting): String {
        // For example, START_JOB with 3 and 7 gives "Start Job Last Shown/Current Count -" with
        // "3/7" on the next line.
        return "${setting.type.label} Last Shown/Current Count -\n" +
                "${setting.lastShownCount}/${setting.currentCount}"
    }

    private fun formatItemText(setting: DeviceActionCountSetting): String {
        return when (setting) {
            DeviceActionCountSetting.ClearDateSetting -> "Clear Date"
            is DeviceActionCountSetting.SetDateSetting -> setting.date?.let {
                // Shows the date with its year, and no time is shown.
                DateUtils.formatDateTime(itemView.context, it.time, DateUtils.FORMAT_SHOW_YEAR)
            } ?: "Set Date"
            is DeviceActionCountSetting.CountSetting -> {
                formatCountText(setting)
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): DeviceActionCountViewHolder {
            val binding = ItemDeviceActionCountSettingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DeviceActionCountViewHolder(binding)
        }
    }
}
