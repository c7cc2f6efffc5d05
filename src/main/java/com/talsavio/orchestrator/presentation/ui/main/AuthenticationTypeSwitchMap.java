/*
 * Two ordinal-indexed tables over LoginType: the first numbers None, OnPremiseBasic, OnPremiseSso
 * and CloudRpa 1 to 4; the second sets only OnPremiseSso to 1 and CloudRpa to 2, leaving None and
 * OnPremiseBasic at 0.
 */
package com.talsavio.orchestrator.presentation.ui.main;

import com.talsavio.orchestrator.state.LoginType;

public final class AuthenticationTypeSwitchMap {

    public static final int[] loginTypeOrdinals = new int[LoginType.values().length];
    public static final int[] loginTypeAltOrdinals = new int[LoginType.values().length];

    static {
        loginTypeOrdinals[LoginType.None.ordinal()] = 1;
        loginTypeOrdinals[LoginType.OnPremiseBasic.ordinal()] = 2;
        loginTypeOrdinals[LoginType.OnPremiseSso.ordinal()] = 3;
        loginTypeOrdinals[LoginType.CloudRpa.ordinal()] = 4;

        loginTypeAltOrdinals[LoginType.OnPremiseSso.ordinal()] = 1;
        loginTypeAltOrdinals[LoginType.CloudRpa.ordinal()] = 2;
    }

}
