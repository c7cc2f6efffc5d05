/*
 * Gives switch codes by ordinal for LogoutTarget, five targets numbered 1 to 5 in the order
 * listed, and for DrawerItem.DrawerRowType; unset constants read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main;

import com.talsavio.orchestrator.drawer.DrawerItem;

public final class MainSectionSwitchMap {

    public static final int[] logoutTargetOrdinals = new int[LogoutTarget.values().length];
    public static final int[] drawerRowTypeOrdinals = new int[DrawerItem.DrawerRowType.values().length];

    static {
        logoutTargetOrdinals[LogoutTarget.LOGOUT_TO_ON_PREMISE.ordinal()] = 1;
        logoutTargetOrdinals[LogoutTarget.LOGOUT_TO_CLOUD_RPA.ordinal()] = 2;
        logoutTargetOrdinals[LogoutTarget.LOGOUT_TO_ACCOUNT_TYPE_SELECTION.ordinal()] = 3;
        logoutTargetOrdinals[LogoutTarget.LOGOUT_TO_ON_PREMISE_WITHOUT_BIOMETRIC.ordinal()] = 4;
        logoutTargetOrdinals[LogoutTarget.LOGOUT_TO_URL_VALIDATION.ordinal()] = 5;

        // Only LOGOUT (1) and SWITCH_SERVICE (2) are set, so LOGOUT reads 1 here but 10 in
        // NavigationSwitchMap's first drawer table.
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.LOGOUT.ordinal()] = 1;
        drawerRowTypeOrdinals[DrawerItem.DrawerRowType.SWITCH_SERVICE.ordinal()] = 2;
    }

}
