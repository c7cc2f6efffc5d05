/*
 * Maps five ScheduleTriggerItemFactory.ScheduleItemType constants to case numbers 1 to 5 through
 * table[type.ordinal()], filled once in the static initializer. The order differs from the other
 * ScheduleItemType tables in this package: HOURLY_HOUR is 1 here, 3 in ScheduleModeAltSwitchMap
 * and 2 in ScheduleModePartialSwitchMap.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

/**
 * Lookup table from ScheduleTimePicker.ScheduleMode ordinals to switch case indices.
 */
public final class ScheduleModeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode = new int[ScheduleTriggerItemFactory.ScheduleItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_HOUR.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_MINUTE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MINUTE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MONTH.ordinal()] = 4;
        // EVERY_DAY takes 5, the last case. A constant added to ScheduleItemType gets a slot from
        // values().length but reads 0 until it is set here.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_DAY.ordinal()] = 5;
    }
}
