package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.core.locale.AppLanguage;

/**
 * Holds HelpLink keys 1 to 3, then two identical AppLanguage tables in separate arrays.
 */
public final /* synthetic */ class SettingsHelpSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$HelpLink;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage$;

    static {
        int[] iArr = new int[HelpLink.values().length];
        iArr[HelpLink.NOTIFICATIONS_HELP.ordinal()] = 1;
        iArr[HelpLink.HELP_CENTER.ordinal()] = 2;
        iArr[HelpLink.LICENSE_TERMS.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$HelpLink = iArr;
        // Only FRENCH, JAPANESE and RUSSIAN get keys. Every other AppLanguage constant reads 0, so
        // a new language needs a line in both tables.
        int[] iArr2 = new int[AppLanguage.values().length];
        iArr2[AppLanguage.FRENCH.ordinal()] = 1;
        iArr2[AppLanguage.JAPANESE.ordinal()] = 2;
        iArr2[AppLanguage.RUSSIAN.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage = iArr2;
        int[] iArr3 = new int[AppLanguage.values().length];
        iArr3[AppLanguage.FRENCH.ordinal()] = 1;
        iArr3[AppLanguage.JAPANESE.ordinal()] = 2;
        iArr3[AppLanguage.RUSSIAN.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage$ = iArr3;
    }
}
