/*
 * Numbers the three RobotSelectionType choices by ordinal: SPECIFIC_TYPE 1, DYNAMIC_ALLOCATION 2
 * and ALL_ROBOTS 3. A constant added to the enum still gets a slot, because the array is sized
 * from values().length, but it reads 0 until a line here assigns it.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

public final class RobotAllocationSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType = new int[RobotSelectionType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[RobotSelectionType.SPECIFIC_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[RobotSelectionType.DYNAMIC_ALLOCATION.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$RobotAllocationType[RobotSelectionType.ALL_ROBOTS.ordinal()] = 3;
    }
}
