package com.talsavio.orchestrator.presentation.ui.views;

import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor;


/**
 * Maps home sections to the case indices of enum switches.
 */
public final class HomeSectionSwitchMap {
    /**
     * Indexed by PieChartThemeColor ordinal. Sections other than JOBS, CURRENT_JOBS and ROBOTS stay 0 and
     * match no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$v$k$k_2 = new int[PieChartThemeColor.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$v$k$k_2[PieChartThemeColor.JOBS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$v$k$k_2[PieChartThemeColor.CURRENT_JOBS.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$v$k$k_2[PieChartThemeColor.ROBOTS.ordinal()] = 3;
    }
}
