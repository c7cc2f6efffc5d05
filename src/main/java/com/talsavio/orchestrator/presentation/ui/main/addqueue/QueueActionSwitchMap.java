/*
 * Maps each QueueFormMode constant to a case number through its ordinal(): EDIT_QUEUE gives 1,
 * while ADD_QUEUE and any other mode read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue;

import com.talsavio.orchestrator.misc.addqueue.QueueFormMode;

public final class QueueActionSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode = new int[QueueFormMode.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode[QueueFormMode.EDIT_QUEUE.ordinal()] = 1;
    }
}
