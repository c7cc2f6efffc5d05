/*
 * A selectable calendar entry, either a no-calendar choice with its own label or a wrapped
 * CalendarValue that takes its name. Only CalendarOption itself can change isSelected.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors

import com.talsavio.orchestrator.data.model.CalendarValue

sealed class CalendarOption private constructor(name: String?, isSelected: Boolean) {
    val name: String? = name
    var isSelected: Boolean = isSelected
        private set

    class NoCalendarOption(name: String?, isSelected: Boolean) : CalendarOption(name, isSelected)
    class CalendarValueOption(isSelected: Boolean, val calendar: CalendarValue) : CalendarOption(calendar.name, isSelected)
}
