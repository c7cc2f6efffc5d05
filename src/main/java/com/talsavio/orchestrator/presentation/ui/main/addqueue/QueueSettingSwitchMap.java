/*
 * Builds two ordinal-indexed tables in one static initializer. One numbers the form modes,
 * ADD_QUEUE 1 and EDIT_QUEUE 2. The other numbers four DetailItemType constants. Any constant not
 * listed keeps 0, so SLA_HOURS reads 0 here even though QueueLimitSwitchMap gives it 1.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue;

import com.talsavio.orchestrator.misc.addqueue.QueueFormMode;
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType;

public final class QueueSettingSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode = new int[QueueFormMode.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField;

    static {
        $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode[QueueFormMode.ADD_QUEUE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode[QueueFormMode.EDIT_QUEUE.ordinal()] = 2;
        // Sized from DetailItemType.values().length, so every constant's ordinal is a valid index.
        // Only IS_UNIQUE through RISK_ENABLED get nonzero numbers, 1 to 4 in the order written.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField = new int[DetailItemType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.IS_UNIQUE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.SHOULD_AUTO_RETRY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.SLA_ENABLED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.RISK_ENABLED.ordinal()] = 4;
    }
}
