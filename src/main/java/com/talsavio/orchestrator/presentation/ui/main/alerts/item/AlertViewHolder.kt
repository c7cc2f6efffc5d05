/*
 * Binds one alert row: severity and component text and icons come from AlertSeverity and
 * AlertComponent, the body comes from the JSON message or the notification name, and the time is
 * formatted from creationTime. The companion inflates the row layout for the adapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.databinding.ItemAlertsBinding
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class AlertViewHolder(private val binding: ItemAlertsBinding) :
        DataViewHolder<AlertItemViewModel>(binding.root) {
    override fun bind(dataValue: AlertItemViewModel, itemBound: ((AlertItemViewModel) -> Unit)?, adapterContract: ((AlertItemViewModel, View) -> Unit)?) {
        val alert = dataValue.alertsValue
        // Both helpers are rebuilt on every bind, so nothing is cached across recycled rows.
        val severity = AlertSeverity(alert.severity)
        val component = AlertComponent(dataValue.hasTriggerSupport, alert.component)

        binding.severityTextView.text = severity.severityName
        binding.componentTextView.text = component.componentName
        binding.statusIconImageView.setDrawable(severity.getSeverityIconRes())
        binding.componentIconImageView.setDrawable(component.getComponentIconRes())

        var message: String? = null
        if (alert.data != null) {
            message = AlertMessageHelper.extractMessage(alert.data)
        }

        // Falls back to the notification name when data is null or holds no readable "Message".
        binding.notificationTextView.text = message ?: alert.notificationName

        // The time is formatted when creationTime is non-empty and cleared otherwise.
        if (alert.creationTime.isNotNullOrEmpty()) {
            binding.timeTextView.text = DateTimeUtils.formatCreationTime(alert.creationTime)
        } else {
            // Rows are reused, so without this an alert with no creationTime would show the
            // previous alert's time.
            binding.timeTextView.text = ""
        }
    }

    companion object {
        fun create(parent: ViewGroup): AlertViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself.
            val binding = ItemAlertsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AlertViewHolder(binding)
        }
    }
}
