/*
 * Holds two ordinal-indexed RobotSelectionType tables with the same numbering as
 * StartJobModeSwitchMap: SPECIFIC_TYPE 1, DYNAMIC_ALLOCATION 2 and ALL_ROBOTS 3, all set in the
 * static initializer.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.selection;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

/** Ordinal lookup tables for switch statements over {@link StartJobMode}. */
public final class StartJobModeSwitchMapCopy {
    /**
     * Indexing by ordinal makes each lookup a single array read, and taking the length from
     * values().length gives every constant a slot.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode = new int[RobotSelectionType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$;

    static {
        // Locals hold each constant so that the second table is filled from the same ordinals.
        // Changing a number here changes the case a switch runs: setting DYNAMIC_ALLOCATION to 3
        // would send it to the case numbered 3.
        RobotSelectionType specificType = RobotSelectionType.SPECIFIC_TYPE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[specificType.ordinal()] = 1;
        RobotSelectionType dynamicAllocation = RobotSelectionType.DYNAMIC_ALLOCATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[dynamicAllocation.ordinal()] = 2;
        RobotSelectionType allRobots = RobotSelectionType.ALL_ROBOTS;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[allRobots.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$ = new int[RobotSelectionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[specificType.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[dynamicAllocation.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[allRobots.ordinal()] = 3;
    }
}
