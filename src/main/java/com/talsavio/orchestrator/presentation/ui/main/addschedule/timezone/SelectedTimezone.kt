/*
 * Pairs a timezone with a mutable flag that marks the current choice.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import com.talsavio.orchestrator.data.model.TimezoneValue

data class SelectedTimezone(
  val timezoneValue: TimezoneValue,
  var isSelected: Boolean
)
