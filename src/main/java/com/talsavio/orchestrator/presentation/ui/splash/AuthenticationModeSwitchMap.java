/*
 * Holds three case-number tables, each filled once in the static block: two keyed by LoginType
 * ordinal and one keyed by LaunchMode ordinal. The two LoginType tables number the same constants
 * differently, so a switch must read the table whose numbers match its case labels.
 */
package com.talsavio.orchestrator.presentation.ui.splash;

import com.talsavio.orchestrator.misc.LaunchMode;
import com.talsavio.orchestrator.state.LoginType;


/**
 * Maps authentication and update modes to the case indices of enum switches.
 */
public final class AuthenticationModeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$i$i0 = new int[LoginType.values().length];
    /**
     * Assigned once in the static block, mapping OFF, NEXT_LAUNCH and IMMEDIATE to 1, 2 and 3.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$c;
    /**
     * Same LoginType keys as the first table in a different order: OnPremiseBasic is 2 here
     * against 3 there, and CloudRpa is 4 against 2; None is 1 in both.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$i$i0$;

    static {
        // Each constant is held in a local so the second LoginType table can reuse it.
        LoginType none = LoginType.None;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[none.ordinal()] = 1;
        LoginType cloudRpa = LoginType.CloudRpa;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[cloudRpa.ordinal()] = 2;
        LoginType onPremiseBasic = LoginType.OnPremiseBasic;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[onPremiseBasic.ordinal()] = 3;
        LoginType onPremiseSso = LoginType.OnPremiseSso;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[onPremiseSso.ordinal()] = 4;
        // This table is sized from UpdateMode's own values, not from LoginType.
        $SwitchMap$com$uipath$orchestrator$misc$c = new int[LaunchMode.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$c[LaunchMode.OFF.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$c[LaunchMode.NEXT_LAUNCH.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$c[LaunchMode.IMMEDIATE.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$ = new int[LoginType.values().length];
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[none.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[onPremiseBasic.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[onPremiseSso.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[cloudRpa.ordinal()] = 4;
    }
}
