/*
 * Adapter for alert rows that builds AlertViewHolder instances and identifies items by alert id.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class AlertsAdapter(itemBound: ((AlertItemViewModel) -> Unit)? = null) : NetworkStateAdapter<AlertItemViewModel, AlertViewHolder>(itemBound) {
    override fun createNetworkStateViewHolder(parent: ViewGroup): AlertViewHolder {
        return AlertViewHolder.create(parent)
    }

    /**
     * Two items match when their alert ids are equal, whatever their trigger flag or other fields.
     */
    override val matchPredicate: ((AlertItemViewModel, AlertItemViewModel) -> Boolean)? get() {
        return { newItem: AlertItemViewModel, existingItem: AlertItemViewModel ->
            newItem.alertsValue.id == existingItem.alertsValue.id
        }
    }
}
