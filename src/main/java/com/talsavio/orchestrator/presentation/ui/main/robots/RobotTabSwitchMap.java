/*
 * Fills one table, sized by RobotInfoType.values() and indexed by ordinal(), once when the class
 * loads; the nonzero numbers let a reader tell the two listed types apart from every other type.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots;

/**
 * VIEW_LOGS maps to 1 and ROBOT_DESCRIPTION to 2; any other RobotInfoType reads 0.
 */
public final class RobotTabSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotDetailOption = new int[RobotInfoType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotDetailOption[RobotInfoType.VIEW_LOGS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$RobotDetailOption[RobotInfoType.ROBOT_DESCRIPTION.ordinal()] = 2;
    }
}
