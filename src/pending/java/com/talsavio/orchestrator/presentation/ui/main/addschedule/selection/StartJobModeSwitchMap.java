package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection;

import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobMode;

/** Ordinal lookup tables for switch statements over {@link StartJobMode}. */
public final class StartJobModeSwitchMap {
    /**
     * Indexed by ordinal and sized from values(), so a constant added to StartJobMode still gets a
     * slot. That slot holds 0, which matches no case label.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode = new int[StartJobMode.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$;

    static {
        StartJobMode specificType = StartJobMode.SPECIFIC_TYPE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[specificType.ordinal()] = 1;
        StartJobMode dynamicAllocation = StartJobMode.DYNAMIC_ALLOCATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[dynamicAllocation.ordinal()] = 2;
        StartJobMode allRobots = StartJobMode.ALL_ROBOTS;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[allRobots.ordinal()] = 3;
        // A second table with the same numbering: SPECIFIC_TYPE 1, DYNAMIC_ALLOCATION 2,
        // ALL_ROBOTS 3.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$ = new int[StartJobMode.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[specificType.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[dynamicAllocation.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[allRobots.ordinal()] = 3;
    }
}
