/*
 * Sealed row models for a schedule-trigger list, so a when over them can be exhaustive; each
 * variant carries an infoType tag of caller-chosen type T plus its own data.
 */
package com.talsavio.orchestrator.data.model.trigger

/**
 * title is nullable here, but only Text passes a nullable title through.
 */
sealed class ScheduleTriggerItem<T>(val infoType: T, val title: String? = "") {

    class TriggerTypeList<T>(
        itemType: T,
        var triggerTypes: List<SelectableTriggerType> = emptyList()
    ) : ScheduleTriggerItem<T>(itemType, "")

    class WeekDayList<T>(
        itemType: T,
        val weekDaysList: List<SelectableWeekDay> = emptyList()
    ) : ScheduleTriggerItem<T>(itemType, "")

    class Toggle<T>(
        itemType: T,
        title: String = "",
        val enableLayout: Boolean = true,
        val isChecked: Boolean = false
    ) : ScheduleTriggerItem<T>(itemType, title)

    class Text<T>(
        itemType: T,
        title: String? = ""
    ) : ScheduleTriggerItem<T>(itemType, title)

    /**
     * Named arguments are needed because this constructor's order differs from the base's.
     */
    class LabelValueButton<T>(
        itemType: T, title: String = "", val value: String? = ""
    ) : ScheduleTriggerItem<T>(title = title, infoType = itemType)

    class EmptySpace<T>(
        itemType: T,
        val layoutHeight: Int
    ) : ScheduleTriggerItem<T>(itemType, "")
}
