package com.talsavio.orchestrator.presentation.ui.main.addqueue;

import com.talsavio.orchestrator.misc.screen.ScreenMode;
import com.talsavio.orchestrator.presentation.ui.main.settings.items.QueueSettingField;

/**
 * Holds two independent tables, one for ScreenMode and one for QueueSettingField. Numbering starts
 * at 1 so that the default 0 marks an unlisted constant.
 */
public final class QueueSettingSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode = new int[ScreenMode.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField;

    static {
        $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode[ScreenMode.ADD_QUEUE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$screen$ScreenMode[ScreenMode.EDIT_QUEUE.ordinal()] = 2;
        // Indexed by ordinal, so reordering QueueSettingField needs no change here. SLA_HOURS and
        // RISK_HOURS are not listed and read 0.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField = new int[QueueSettingField.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[QueueSettingField.IS_UNIQUE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[QueueSettingField.SHOULD_AUTO_RETRY.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[QueueSettingField.SLA_ENABLED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$items$QueueSettingField[QueueSettingField.RISK_ENABLED.ordinal()] = 4;
    }
}
