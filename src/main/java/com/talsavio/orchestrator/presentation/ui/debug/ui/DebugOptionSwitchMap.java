/*
 * Builds two separate lookup tables over DebugSettingType, each mapping a subset of constants to
 * its own case numbers starting at 1, so two different switches can branch on the same enum. Both
 * tables are filled in one static initializer and read by indexing with ordinal(). A constant
 * listed in one table reads 0 in the other.
 */
package com.talsavio.orchestrator.presentation.ui.debug.ui;

/**
 * Maps debug options to switch case indexes, one table per switch.
 */
public final class DebugOptionSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption = new int[DebugSettingType.values().length];
    /**
     * Declared without a value and assigned exactly once in the static block below; because it is
     * final, that assignment must happen there before class initialization completes.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption[DebugSettingType.RESET_TOOLTIPS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption[DebugSettingType.FORCE_ORCHESTRATOR_VERSION.ordinal()] = 2;
        // This table is created before any write to it. FAULTY_TENANT gets 1 here while
        // RESET_TOOLTIPS gets 1 in the first table, so the same number stands for different
        // constants in each table.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$ = new int[DebugSettingType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.FAULTY_TENANT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.IDENTITY_BYPASS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.SHOW_ALL_LICENSE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.OVERRIDE_FEATURE_FLAGS.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.LAUNCH_DARKLY_CLOUD_TASKS_PUSH_NOTIFICATIONS.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.LAUNCH_DARKLY_MDM_URL_LOADING.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$debug$ui$DebugOption$[DebugSettingType.LAUNCH_DARKLY_MDM_TELEMETRY_OPT_OUT.ordinal()] = 7;
    }
}
