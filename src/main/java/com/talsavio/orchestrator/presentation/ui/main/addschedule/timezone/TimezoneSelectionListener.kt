/*
 * Callback through which a tapped timezone row reports its TimezoneValue.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import com.talsavio.orchestrator.data.model.TimezoneValue

interface TimezoneSelectionListener {
    fun onTimezoneSelected(timezoneValue: TimezoneValue)
}
