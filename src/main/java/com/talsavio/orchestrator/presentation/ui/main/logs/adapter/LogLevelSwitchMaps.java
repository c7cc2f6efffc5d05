/*
 * Creates one int array, sized from LogLevel.values(), that maps the ordinals of INFO, ERROR,
 * TRACE and WARN to 1 through 4 in that order; any other LogLevel constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs.adapter;

/**
 * Ordinal lookup table used by the switch statements over the log level.
 */
public final class LogLevelSwitchMaps {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$adapter$LogLevel = new int[LogLevel.values().length];

    static {
        // The case numbers follow the order of these assignments, not the ordinal values
        // themselves, so a level's ordinal and its case number can differ.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$adapter$LogLevel[LogLevel.INFO.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$adapter$LogLevel[LogLevel.ERROR.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$adapter$LogLevel[LogLevel.TRACE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$logs$adapter$LogLevel[LogLevel.WARN.ordinal()] = 4;
    }
}
