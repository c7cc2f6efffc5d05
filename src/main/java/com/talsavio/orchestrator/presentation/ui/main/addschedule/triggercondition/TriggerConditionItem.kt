/*
 * Holds what one trigger condition row shows: header, label and optional subtitle string
 * resources, whether input is enabled, whether an error shows, and the current count.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import androidx.annotation.StringRes

data class TriggerConditionItem(
    val triggerConditionType: TriggerConditionType,
    @StringRes val headerResId: Int,
    @StringRes val labelResId: Int,
    val isEnabled: Boolean,
    val hasError: Boolean,
    val itemCount: Int,
    @StringRes val subtitleResId: Int? = null,
) {

    enum class TriggerConditionType {
        ACTIVATION_THRESHOLD,
        MAX_JOBS_FOR_ACTIVATION,
        ACTIVATION_TARGET,
    }

    // A count of -1 is shown as an empty field
    val itemCountText: String
        get() = if (itemCount == -1) "" else itemCount.toString()
}
