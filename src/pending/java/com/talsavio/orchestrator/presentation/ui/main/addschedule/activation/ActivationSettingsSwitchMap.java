package com.talsavio.orchestrator.presentation.ui.main.addschedule.activation;

/**
 * Lookup table from ActivationSettings.Item.Field ordinals to switch case indices.
 */
public final class ActivationSettingsSwitchMap {
    /**
     * Indexed by Field ordinal: ACTIVATION_THRESHOLD is 1, MAX_JOBS_FOR_ACTIVATION 2 and
     * ACTIVATION_TARGET 3. Any Field not listed here reads 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field = new int[ActivationSettings.Item.Field.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[ActivationSettings.Item.Field.ACTIVATION_THRESHOLD.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[ActivationSettings.Item.Field.MAX_JOBS_FOR_ACTIVATION.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$addschedule$activation$ActivationSettings$Item$Field[ActivationSettings.Item.Field.ACTIVATION_TARGET.ordinal()] = 3;
    }
}
