/*
 * Builds one table that maps PlaceholderType constants to the keys 1 to 11, indexed by ordinal(),
 * in a static initializer that runs once when the class is first used.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters;

public final /* synthetic */ class NavigationSectionOrderSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType;

    static {
        // The array is sized by values().length, so each constant's ordinal is a valid index, and
        // a constant with no line below keeps 0.
        int[] iArr = new int[PlaceholderType.values().length];
        iArr[PlaceholderType.REGULAR.ordinal()] = 1;
        iArr[PlaceholderType.QUEUES.ordinal()] = 2;
        iArr[PlaceholderType.LOGS.ordinal()] = 3;
        iArr[PlaceholderType.ASSETS.ordinal()] = 4;
        iArr[PlaceholderType.SELECT_PROCESS.ordinal()] = 5;
        iArr[PlaceholderType.FAVORITE_PROCESSES.ordinal()] = 6;
        iArr[PlaceholderType.FAVORITE_JOBS.ordinal()] = 7;
        iArr[PlaceholderType.FOLDERS.ordinal()] = 8;
        iArr[PlaceholderType.TASK.ordinal()] = 9;
        iArr[PlaceholderType.TASK_USER.ordinal()] = 10;
        iArr[PlaceholderType.TRIGGER.ordinal()] = 11;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType = iArr;
    }
}
