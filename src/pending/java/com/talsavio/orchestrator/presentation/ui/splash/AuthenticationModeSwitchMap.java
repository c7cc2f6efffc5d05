package com.talsavio.orchestrator.presentation.ui.splash;

import com.talsavio.orchestrator.domain.auth.AuthenticationMode;
import com.talsavio.orchestrator.misc.UpdateMode;

/**
 * Maps authentication and update modes to the case indices of enum switches.
 */
public final class AuthenticationModeSwitchMap {
    /**
     * Case numbers for AuthenticationMode, indexed by ordinal. Modes not assigned below stay 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$i$i0 = new int[AuthenticationMode.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$c;
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$i$i0$;

    static {
        AuthenticationMode none = AuthenticationMode.None;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[none.ordinal()] = 1;
        AuthenticationMode cloudRpa = AuthenticationMode.CloudRpa;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[cloudRpa.ordinal()] = 2;
        AuthenticationMode onPremiseBasic = AuthenticationMode.OnPremiseBasic;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[onPremiseBasic.ordinal()] = 3;
        AuthenticationMode onPremiseSso = AuthenticationMode.OnPremiseSso;
        $SwitchMap$com$uipath$orchestrator$a$i$i0[onPremiseSso.ordinal()] = 4;
        // This table is sized from UpdateMode's own values, not from AuthenticationMode.
        $SwitchMap$com$uipath$orchestrator$misc$c = new int[UpdateMode.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$c[UpdateMode.OFF.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$c[UpdateMode.NEXT_LAUNCH.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$c[UpdateMode.IMMEDIATE.ordinal()] = 3;
        // Same enum as the first table but a different numbering. CloudRpa is 2 there and 4 here,
        // so a number from one table never applies to the other table's cases.
        $SwitchMap$com$uipath$orchestrator$a$i$i0$ = new int[AuthenticationMode.values().length];
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[none.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[onPremiseBasic.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[onPremiseSso.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$a$i$i0$[cloudRpa.ordinal()] = 4;
    }
}
