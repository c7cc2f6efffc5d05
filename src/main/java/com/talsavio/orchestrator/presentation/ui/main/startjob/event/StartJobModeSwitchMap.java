/*
 * Maps the two robot selection types to case numbers in one ordinal-indexed table, filled at class
 * initialization.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

/**
 * Ordinal lookup table for switches over allocation types.
 */
public final class StartJobModeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType = new int[RobotSelectionType.values().length];

    static {
        // SPECIFIC_TYPE reads 1 and DYNAMIC_ALLOCATION reads 2. StartJobSwitchMaps numbers the
        // same two the opposite way, so the two tables cannot stand in for each other.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType[RobotSelectionType.SPECIFIC_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType[RobotSelectionType.DYNAMIC_ALLOCATION.ordinal()] = 2;
    }
}
