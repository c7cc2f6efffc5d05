/*
 * Gives each TaskPriority constant a fixed case label, 1 for CRITICAL up to 4 for LOW, in two int
 * arrays indexed by ordinal. A switch can then read a small int instead of the enum. Both arrays
 * are filled once when the class loads and hold the same labels. Any slot not written stays 0,
 * which matches no case.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems;

/** Switch-map tables for dispatching on {@link TaskPriority}. */
public final class PriorityLevelSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority = new int[TaskPriority.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$;

    static {
        TaskPriority critical = TaskPriority.CRITICAL;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[critical.ordinal()] = 1;
        TaskPriority high = TaskPriority.HIGH;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[high.ordinal()] = 2;
        TaskPriority medium = TaskPriority.MEDIUM;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[medium.ordinal()] = 3;
        TaskPriority low = TaskPriority.LOW;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority[low.ordinal()] = 4;
        // The second table gets its one required assignment here as a static final field, after
        // the first table is filled. It reuses the constants read above for its indices, so its
        // four labels line up with the first table slot for slot.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$ = new int[TaskPriority.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$[critical.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$[high.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$[medium.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$tasks$taskitems$TaskPriority$[low.ordinal()] = 4;
    }
}
