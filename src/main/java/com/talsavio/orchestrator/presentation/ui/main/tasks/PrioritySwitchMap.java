/*
 * Labels TaskPriority constants by ordinal in one int array that is filled once when the class
 * loads: CRITICAL 1, HIGH 2, MEDIUM 3 and LOW 4. Any slot not written reads 0, which no case
 * matches. The numbers match the first table in PriorityLevelSwitchMap, but this is a separate
 * array.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks;

import com.talsavio.orchestrator.presentation.ui.main.taskitems.TaskPriority;

/** Switch-map table for dispatching on {@link TaskPriority}. */
public final class PrioritySwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority = new int[TaskPriority.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[TaskPriority.CRITICAL.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[TaskPriority.HIGH.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[TaskPriority.MEDIUM.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[TaskPriority.LOW.ordinal()] = 4;
    }
}
