/*
 * Fills three ordinal-indexed tables in one static initializer: LoginMode with keys 1 and 2,
 * ConfirmationType with keys 1 to 4, and SettingType with keys 1 and 2 for SMART_LOCK and
 * BIOMETRIC. Each table numbers from 1 on its own.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.data.model.SettingType;

public final /* synthetic */ class SettingsModeSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$ConnectionMode;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$SecurityConfirmation;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$data$model$SettingType;

    static {
        int[] iArr = new int[LoginMode.values().length];
        iArr[LoginMode.ON_PREMISE_MODE.ordinal()] = 1;
        iArr[LoginMode.SSO_MODE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$ConnectionMode = iArr;
        // The turn-on and turn-off confirmations for the same feature get adjacent keys, with
        // smart lock at 1 and 2 and biometric at 3 and 4.
        int[] iArr2 = new int[ConfirmationType.values().length];
        iArr2[ConfirmationType.SMART_LOCK_CONFIRM_TURN_ON.ordinal()] = 1;
        iArr2[ConfirmationType.SMART_LOCK_CONFIRM_TURN_OFF.ordinal()] = 2;
        iArr2[ConfirmationType.BIOMETRIC_CONFIRM_TURN_ON.ordinal()] = 3;
        iArr2[ConfirmationType.BIOMETRIC_CONFIRM_TURN_OFF.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$SecurityConfirmation = iArr2;
        // This SettingType table is separate from the one in SettingsItemSwitchMap, so key 1 means
        // SMART_LOCK here but NOTIFICATIONS there.
        int[] iArr3 = new int[SettingType.values().length];
        iArr3[SettingType.SMART_LOCK.ordinal()] = 1;
        iArr3[SettingType.BIOMETRIC.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$model$SettingType = iArr3;
    }
}
