/*
 * Maps RobotSelectionType constants by ordinal() to the keys 1 to 3, in a table filled once by the
 * static initializer.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items;

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

public final /* synthetic */ class StartJobModeSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$ExecutionTarget;

    static {
        // There is one slot per constant, and a new constant without a line here keeps 0.
        int[] iArr = new int[RobotSelectionType.values().length];
        iArr[RobotSelectionType.SPECIFIC_TYPE.ordinal()] = 1;
        iArr[RobotSelectionType.DYNAMIC_ALLOCATION.ordinal()] = 2;
        iArr[RobotSelectionType.ALL_ROBOTS.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$ExecutionTarget = iArr;
    }
}
