/*
 * Gives each AppearanceSettingItemType constant a case number for a switch. The numbers are set in
 * a static initializer and looked up by ordinal(), so the cases do not depend on the enum's
 * declaration order.
 */
package com.talsavio.orchestrator.misc.appearance;

import com.talsavio.orchestrator.data.model.AppearanceSettingItemType;

/**
 * Maps appearance setting types to switch case indexes.
 */
public final class AppearanceSettingSwitchMap {
    /**
     * One slot per constant; the three listed get 1 to 3, and any other stays at the default 0,
     * matching no case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$AppearanceSettingItemType = new int[AppearanceSettingItemType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$data$model$AppearanceSettingItemType[AppearanceSettingItemType.SYSTEM_DEFAULT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$AppearanceSettingItemType[AppearanceSettingItemType.LIGHT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$data$model$AppearanceSettingItemType[AppearanceSettingItemType.DARK.ordinal()] = 3;
    }
}
