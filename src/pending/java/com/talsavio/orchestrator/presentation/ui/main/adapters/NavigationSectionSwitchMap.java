package com.talsavio.orchestrator.presentation.ui.main.adapters;

/**
 * Maps each of these eleven ListType constants to its own key from 1 to 11. Any other constant
 * reads 0.
 */
public final /* synthetic */ class NavigationSectionSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType;

    static {
        int[] iArr = new int[ListType.values().length];
        iArr[ListType.REGULAR.ordinal()] = 1;
        iArr[ListType.LOGS.ordinal()] = 2;
        iArr[ListType.ASSETS.ordinal()] = 3;
        iArr[ListType.QUEUES.ordinal()] = 4;
        iArr[ListType.SELECT_PROCESS.ordinal()] = 5;
        iArr[ListType.FAVORITE_PROCESSES.ordinal()] = 6;
        iArr[ListType.FAVORITE_JOBS.ordinal()] = 7;
        iArr[ListType.FOLDERS.ordinal()] = 8;
        iArr[ListType.TASK.ordinal()] = 9;
        iArr[ListType.TASK_USER.ordinal()] = 10;
        iArr[ListType.TRIGGER.ordinal()] = 11;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType = iArr;
    }
}
