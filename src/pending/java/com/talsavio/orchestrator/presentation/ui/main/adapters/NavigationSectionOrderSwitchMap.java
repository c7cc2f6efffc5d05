package com.talsavio.orchestrator.presentation.ui.main.adapters;

/**
 * Holds the same eleven ListType constants as NavigationSectionSwitchMap, but QUEUES takes 2 and
 * LOGS and ASSETS shift to 3 and 4. Keys from the two tables do not match.
 */
public final /* synthetic */ class NavigationSectionOrderSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType;

    static {
        int[] iArr = new int[ListType.values().length];
        iArr[ListType.REGULAR.ordinal()] = 1;
        iArr[ListType.QUEUES.ordinal()] = 2;
        iArr[ListType.LOGS.ordinal()] = 3;
        iArr[ListType.ASSETS.ordinal()] = 4;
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
