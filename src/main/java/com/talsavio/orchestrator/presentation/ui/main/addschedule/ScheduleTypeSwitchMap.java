/*
 * Builds three ordinal-indexed tables: two over RobotSelectionType and one over TriggerType, which
 * resolves from this package because it is not imported. Both robot tables hold the same numbers,
 * SPECIFIC_TYPE 1, DYNAMIC_ALLOCATION 2 and ALL_ROBOTS 3. These match RobotAllocationSwitchMap, so
 * a constant gets the same answer from all three.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

public final class ScheduleTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType = new int[RobotSelectionType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType$;

    static {
        // Each constant is read once into a local so the first and third tables are filled from
        // the same values.
        RobotSelectionType specificType = RobotSelectionType.SPECIFIC_TYPE;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[specificType.ordinal()] = 1;
        RobotSelectionType dynamicAllocation = RobotSelectionType.DYNAMIC_ALLOCATION;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[dynamicAllocation.ordinal()] = 2;
        RobotSelectionType allRobots = RobotSelectionType.ALL_ROBOTS;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[allRobots.ordinal()] = 3;
        // TIME gives 1 and QUEUE gives 2; any other TriggerType constant reads 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType = new int[TriggerType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType[TriggerType.TIME.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$ScheduleType[TriggerType.QUEUE.ordinal()] = 2;
        // Assigned only here, after the other two tables, since this field must be assigned
        // exactly once during static initialization.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType$ = new int[RobotSelectionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType$[specificType.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType$[dynamicAllocation.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType$[allRobots.ordinal()] = 3;
    }
}
