/*
 * Fills two ordinal-indexed tables in one static initializer. SettingType constants get keys 1 to
 * 8, then LoginType gets 1 for CloudRpa and 2 for OnPremiseSso.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.state.LoginType;
import com.talsavio.orchestrator.data.model.SettingType;

public final /* synthetic */ class SettingsItemSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$data$model$SettingType;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode;

    static {
        // Only eight SettingType constants are listed, and their keys are all distinct so each
        // listed setting can be told apart. Others, such as SMART_LOCK and BIOMETRIC, which
        // SettingsModeSwitchMap numbers, read 0 here.
        int[] iArr = new int[SettingType.values().length];
        iArr[SettingType.NOTIFICATIONS.ordinal()] = 1;
        iArr[SettingType.NOTIFICATIONS_HELP.ordinal()] = 2;
        iArr[SettingType.APPEARANCE.ordinal()] = 3;
        iArr[SettingType.RATE_APP.ordinal()] = 4;
        iArr[SettingType.SHARE_FEEDBACK.ordinal()] = 5;
        iArr[SettingType.HELP.ordinal()] = 6;
        iArr[SettingType.LICENSE_TERMS.ordinal()] = 7;
        iArr[SettingType.TELEMETRY.ordinal()] = 8;
        $SwitchMap$com$uipath$orchestrator$data$model$SettingType = iArr;
        // Holds the same LoginType keys as AuthModeSwitchMap, in a separate array.
        int[] iArr2 = new int[LoginType.values().length];
        iArr2[LoginType.CloudRpa.ordinal()] = 1;
        iArr2[LoginType.OnPremiseSso.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$core$auth$AuthMode = iArr2;
    }
}
