/*
 * Pairs a weekday with its display name and a mutable selection flag.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.talsavio.orchestrator.misc.DayOfWeek

data class SelectableWeekDay(
    val dayName: String,
    val dayOfWeek: DayOfWeek,
    var isSelected: Boolean = false
)
