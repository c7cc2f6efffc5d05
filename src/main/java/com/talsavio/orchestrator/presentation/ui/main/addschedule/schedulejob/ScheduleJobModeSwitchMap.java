/*
 * Provides two RobotSelectionType tables indexed by ordinal. Each maps DYNAMIC_ALLOCATION to 1,
 * SPECIFIC_TYPE to 2 and ALL_ROBOTS to 3. Both are filled once in the static initializer and only
 * read afterwards.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

/** Ordinal lookup tables for switch statements over {@link StartJobMode}. */
public final class ScheduleJobModeSwitchMap {
    /**
     * This numbering differs from the tables in the selection package, where SPECIFIC_TYPE is 1. A
     * switch must read the table from the same class that its case numbers assume.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode = new int[RobotSelectionType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$;

    static {
        RobotSelectionType dynamicAllocation = RobotSelectionType.DYNAMIC_ALLOCATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[dynamicAllocation.ordinal()] = 1;
        RobotSelectionType specificType = RobotSelectionType.SPECIFIC_TYPE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[specificType.ordinal()] = 2;
        RobotSelectionType allRobots = RobotSelectionType.ALL_ROBOTS;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode[allRobots.ordinal()] = 3;
        // The second table is a separate array with the same contents, so a write to one never
        // changes the other.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$ = new int[RobotSelectionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[dynamicAllocation.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[specificType.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$StartJobMode$[allRobots.ordinal()] = 3;
    }
}
