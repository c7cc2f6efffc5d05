/*
 * Maps the six StatRowView.StatColor constants GREEN, RED, DARK_RED, ORANGE, SILVER and BLUE to
 * case numbers 1 to 6, keyed by ordinal.
 */
package com.talsavio.orchestrator.presentation.ui.views;

/**
 * Maps status colors to the case indices of enum switches.
 */
public final class StatusColorSwitchMap {
    /**
     * The length follows StatColor.values(), so every ordinal indexes in range; a color not set
     * below stays 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a = new int[StatRowView.StatColor.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.GREEN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.RED.ordinal()] = 2;
        // DARK_RED gets its own number, 3, separate from RED's 2.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.DARK_RED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.ORANGE.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.SILVER.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatRowView.StatColor.BLUE.ordinal()] = 6;
    }
}
