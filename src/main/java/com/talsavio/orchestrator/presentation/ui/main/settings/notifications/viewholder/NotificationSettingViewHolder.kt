/*
 * Shows one notification setting as a RecyclerView row. The Factory inflates the row layout. bind
 * copies the item's title, checked state, enabled state and description into the views. It then
 * attaches a click listener that reports a switch tap only when the new checked state differs from
 * the item's stored isEnabled.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.NotificationSettingBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingItem

class NotificationSettingViewHolder(private val binding: NotificationSettingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): NotificationSettingViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = NotificationSettingBinding.inflate(layoutInflater, parent, false)
            return NotificationSettingViewHolder(binding)
        }
    }

    /**
     * One flag drives both the title and the switch, so a row whose isLayoutEnabled is false
     * disables both together.
     */
    private fun setControlsEnabled(isEnabled: Boolean) {
        binding.titleTextView.isEnabled = isEnabled
        binding.notificationSwitch.isEnabled = isEnabled
    }

    private fun bindDescription(description: String?) {
        binding.descriptionTextView.run {
            // Holders are reused, so the else branch must hide the view; otherwise a row with no
            // description would keep the previous row's text visible.
            if (!description.isNullOrEmpty()) {
                show()
                text = description
            } else hide()
        }
    }

    fun bind(
        notificationSettingItem: NotificationSettingItem,
        notificationSwitchChangedListener: NotificationSettingsAdapter.NotificationSwitchListener
    ) {
        binding.run {
            titleTextView.text = notificationSettingItem.title
            notificationSwitch.isChecked = notificationSettingItem.isEnabled

            setControlsEnabled(isEnabled = notificationSettingItem.isLayoutEnabled)
            bindDescription(description = notificationSettingItem.description)
            // A click listener does not fire when isChecked is set in code above, so binding never
            // reports a change. For example, if isEnabled is true and the user taps, isChecked
            // becomes false, differs, and onSwitchChanged(setting, false) is called.
            notificationSwitch.setOnClickListener {
                notificationSwitch.isChecked.let { isChecked ->
                    if (isChecked != notificationSettingItem.isEnabled) notificationSwitchChangedListener
                        .onSwitchChanged(notificationSettingItem.notificationToggleSetting, isChecked)
                }
            }
        }
    }
}
