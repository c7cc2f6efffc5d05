/*
 * Row models for the disable-schedule list. The subclass decides the layout, while itemType
 * separately decides spacing and which tap callback fires, so one label row class serves both the
 * date row and the time row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

sealed class DisableScheduleItem(
    val itemType: ItemType,
    val title: String
) {
    class ToggleItem(
        itemType: ItemType,
        title: String,
        val enabled: Boolean
    ) : DisableScheduleItem(itemType, title)

    class LabelWithValueItem(
        itemType: ItemType,
        title: String,
        val value: String
    ) : DisableScheduleItem(itemType, title)

    class TextItem(
        itemType: ItemType,
        title: String
    ) : DisableScheduleItem(itemType, title)
}
