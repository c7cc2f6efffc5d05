/*
 * Gives SLA_HOURS the case number 1 and RISK_HOURS the number 2, indexed by ordinal(), and leaves
 * every other DetailItemType at 0. Because ordinals are read at run time, reordering the enum
 * keeps the mapping correct.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue.limits;

import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType;

public final class QueueLimitSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField = new int[DetailItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.SLA_HOURS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[DetailItemType.RISK_HOURS.ordinal()] = 2;
    }
}
