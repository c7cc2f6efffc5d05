/*
 * Assigns APP_LAUNCH 1, START_JOB 2 and COMPLETED_TASKS 3 from
 * DeviceActionCountSetting.SettingType, the same numbers CountTypeSwitchMap uses, so switches
 * built on either table agree.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts;

/**
 * Maps device count types to switch case indexes.
 */
public final class TaskTypeSwitchMap {
    /**
     * One slot per SettingType ordinal; a constant not listed below reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$devicecounts$DeviceCounts$CountType = new int[DeviceActionCountSetting.SettingType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$devicecounts$DeviceCounts$CountType[DeviceActionCountSetting.SettingType.APP_LAUNCH.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$devicecounts$DeviceCounts$CountType[DeviceActionCountSetting.SettingType.START_JOB.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$devicecounts$DeviceCounts$CountType[DeviceActionCountSetting.SettingType.COMPLETED_TASKS.ordinal()] = 3;
    }
}
