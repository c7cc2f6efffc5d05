/*
 * Row roles; decoration spacing and label-row tap routing switch on these values, not on the row
 * subclass.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

enum class ItemType {
    DISABLE_SCHEDULE_TOGGLE,
    DATE_SELECT,
    TIME_SELECT,
    ERROR_TEXT
}
