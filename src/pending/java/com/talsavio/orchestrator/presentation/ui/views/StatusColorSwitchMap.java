package com.talsavio.orchestrator.presentation.ui.views;

/**
 * Maps status colors to the case indices of enum switches.
 */
public final class StatusColorSwitchMap {
    /**
     * Case numbers follow the assignment order below, independent of each color's ordinal, so
     * GREEN is always 1. Colors not assigned stay 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a = new int[StatusIndicatorView.StatusColor.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.GREEN.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.RED.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.DARK_RED.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.ORANGE.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.SILVER.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$p$a[StatusIndicatorView.StatusColor.BLUE.ordinal()] = 6;
    }
}
