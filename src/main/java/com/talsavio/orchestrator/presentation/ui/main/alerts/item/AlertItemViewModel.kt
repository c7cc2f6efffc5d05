/*
 * Pairs one alert with the trigger-support flag its row needs to render.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import com.talsavio.orchestrator.data.model.AlertsValue

data class AlertItemViewModel (
        val alertsValue: AlertsValue,
        val hasTriggerSupport: Boolean
)
