/*
 * Maps three TriggerConditionItem.TriggerConditionType constants to the case numbers 1 to 3. A
 * switch reads the number as table[type.ordinal()] and branches on a fixed int. The static
 * initializer fills the table once, when the class is first used.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.activation;

import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition.TriggerConditionItem;

/**
 * Lookup table from ActivationSettings.Item.Field ordinals to switch case indices.
 */
public final class ActivationSettingsSwitchMap {
    /**
     * Sized by values().length, so every constant has a slot, and any constant not set below keeps
     * the default 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field = new int[TriggerConditionItem.TriggerConditionType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[TriggerConditionItem.TriggerConditionType.ACTIVATION_THRESHOLD.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[TriggerConditionItem.TriggerConditionType.MAX_JOBS_FOR_ACTIVATION.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[TriggerConditionItem.TriggerConditionType.ACTIVATION_TARGET.ordinal()] = 3;
    }
}
