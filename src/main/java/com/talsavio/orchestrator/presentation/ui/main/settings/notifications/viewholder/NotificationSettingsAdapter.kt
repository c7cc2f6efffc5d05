/*
 * Shows a flat list of NotificationSettingItem rows using two view types. EMPTY_SPACE items become
 * spacer rows inflated from empty_space_layout. All other items become
 * NotificationSettingViewHolder rows bound with the listener passed at construction.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on this split, because
 * binding casts the holder by item kind.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingItem
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationToggleSetting

class NotificationSettingsAdapter(private val notificationSwitchChangeListener: NotificationSwitchListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns its own list; replaceItems copies elements in, so later edits to the
     * caller's list do not appear until replaceItems runs again.
     */
    private val items = mutableListOf<NotificationSettingItem>()

    /**
     * Spacer row with nothing to bind.
     */
    class EmptySpaceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A full refresh with no diffing: every visible row is rebound after each call.
     */
    fun replaceItems(notificationSettingsList: List<NotificationSettingItem>) {
        items.clear()
        items.addAll(notificationSettingsList)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position].notificationToggleSetting) {
            NotificationToggleSetting.EMPTY_SPACE -> VIEW_TYPE_EMPTY_VIEW
            else -> VIEW_TYPE_GENERIC_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemViewType sends every non-EMPTY_SPACE item to the generic
        // type, for which onCreateViewHolder builds a NotificationSettingViewHolder; spacer rows
        // are skipped.
        if (items[position].notificationToggleSetting != NotificationToggleSetting.EMPTY_SPACE) {
            (holder as NotificationSettingViewHolder).run {
                bind(items[position], notificationSwitchChangeListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY_VIEW -> EmptySpaceViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.empty_space_layout, parent, false)
            )
            else -> NotificationSettingViewHolder.create(parent)
        }
    }

    /**
     * Receives the toggled setting and the switch's new checked state from a row tap.
     */
    interface NotificationSwitchListener {
        fun onSwitchChanged(
            notificationToggleSetting: NotificationToggleSetting,
            isEnabled: Boolean
        )
    }

    companion object {
        /**
         * These values are only compared inside this adapter; they just need to differ.
         */
        private const val VIEW_TYPE_EMPTY_VIEW = 1
        private const val VIEW_TYPE_GENERIC_VIEW = 2
    }
}
