/*
 * Maps four ScheduleTriggerItemFactory.ScheduleItemType constants to case numbers 1 to 4 through
 * table[type.ordinal()], filled once by the static initializer.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

/**
 * Lookup table from ScheduleTimePicker.ScheduleMode ordinals to switch case indices.
 */
public final class ScheduleModePartialSwitchMap {
    /**
     * EVERY_DAY, which both ScheduleModeSwitchMap and ScheduleModeAltSwitchMap number, is not set
     * here. Like any other unlisted constant, it reads 0 and matches none of the four cases.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode = new int[ScheduleTriggerItemFactory.ScheduleItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MINUTE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_HOUR.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_MINUTE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MONTH.ordinal()] = 4;
    }
}
