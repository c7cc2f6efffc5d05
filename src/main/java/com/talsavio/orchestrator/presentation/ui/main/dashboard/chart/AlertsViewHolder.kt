/*
 * Fills one compact dashboard alert row from an AlertItemViewModel. Severity and component are
 * each wrapped in a helper that supplies both the label and the icon. The component also depends
 * on whether trigger support is on. The message text and creation time are then set, with a
 * fallback for each. The onClick and onTouch arguments are not used here. create inflates the row
 * without attaching it, leaving that to the RecyclerView.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.databinding.ItemAlertsDashboardBinding
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertComponent
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertMessageHelper
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertSeverity

class AlertsViewHolder(private val binding: ItemAlertsDashboardBinding) :
    DataViewHolder<AlertItemViewModel>(binding.root) {

    override fun bind(
        dataValue: AlertItemViewModel,
        onClick: ((AlertItemViewModel) -> Unit)?,
        onTouch: ((AlertItemViewModel, View) -> Unit)?
    ) {
        val alertValue = dataValue.alertsValue
        val severity = AlertSeverity(alertValue.severity)
        // The same component value can map to a different name or icon depending on
        // hasTriggerSupport.
        val component = AlertComponent(dataValue.hasTriggerSupport, alertValue.component)

        binding.severityTextView.text = severity.severityName
        binding.componentTextView.text = component.componentName
        binding.statusIconImageView.setDrawable(severity.getSeverityIconRes())
        binding.componentIconImageView.setDrawable(component.getComponentIconRes())

        // If no message can be extracted from the alert data (a null result), the notification
        // name is shown instead.
        binding.notificationTextView.text = AlertMessageHelper.extractMessage(alertValue.data)
            ?: alertValue.notificationName

        // A null or empty creation time sets the text to null, clearing any time left over from an
        // alert this recycled row showed before.
        binding.timeTextView.text = if (!alertValue.creationTime.isNullOrEmpty()) {
            DateTimeUtils.formatCreationTime(alertValue.creationTime)
        } else {
            null
        }
    }

    companion object {
        fun create(parent: ViewGroup):
            AlertsViewHolder = AlertsViewHolder(
            ItemAlertsDashboardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
