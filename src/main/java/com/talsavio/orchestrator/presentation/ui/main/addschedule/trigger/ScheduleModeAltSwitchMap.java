/*
 * Maps five ScheduleTriggerItemFactory.ScheduleItemType constants to case numbers 1 to 5, read as
 * table[type.ordinal()] and filled once in the static initializer. The numbering differs from
 * ScheduleModeSwitchMap and ScheduleModePartialSwitchMap, so a switch must read the table its
 * cases were written for; EVERY_MONTH, for example, is 1 here but 4 in both of those.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger;

/**
 * Lookup table from ScheduleTimePicker.ScheduleMode ordinals to switch case indices.
 */
public final class ScheduleModeAltSwitchMap {
    /**
     * One slot per ScheduleItemType, and any constant not set below stays 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode = new int[ScheduleTriggerItemFactory.ScheduleItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MONTH.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_DAY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_HOUR.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_MINUTE.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$trigger$ScheduleTimePicker$ScheduleMode[ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MINUTE.ordinal()] = 5;
    }
}
