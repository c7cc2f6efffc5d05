/*
 * Builds one PlaceholderType table keyed by ordinal() with the keys 1 to 11. It matches
 * NavigationSectionOrderSwitchMap except that QUEUES, LOGS and ASSETS are numbered in a different
 * order.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters;

public final /* synthetic */ class NavigationSectionSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$adapters$ListType;

    static {
        int[] iArr = new int[PlaceholderType.values().length];
        iArr[PlaceholderType.REGULAR.ordinal()] = 1;
        // QUEUES reads 4 here but 2 in NavigationSectionOrderSwitchMap, so keys from the two
        // tables cannot be swapped for each other.
        iArr[PlaceholderType.LOGS.ordinal()] = 2;
        iArr[PlaceholderType.ASSETS.ordinal()] = 3;
        iArr[PlaceholderType.QUEUES.ordinal()] = 4;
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
