package com.talsavio.orchestrator.presentation.ui.main.settings;

import com.talsavio.orchestrator.language.Language;

/**
 * Holds WebLink keys 1 to 3, then two identical Language tables in separate arrays.
 */
public final /* synthetic */ class SettingsHelpSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$HelpLink;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage$;

    static {
        int[] iArr = new int[WebLink.values().length];
        iArr[WebLink.NOTIFICATIONS_HELP.ordinal()] = 1;
        iArr[WebLink.HELP_CENTER.ordinal()] = 2;
        iArr[WebLink.LICENSE_TERMS.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$settings$HelpLink = iArr;
        // Only FRENCH, JAPANESE and RUSSIAN get keys. Every other Language constant reads 0, so
        // a new language needs a line in both tables.
        int[] iArr2 = new int[Language.values().length];
        iArr2[Language.FRENCH.ordinal()] = 1;
        iArr2[Language.JAPANESE.ordinal()] = 2;
        iArr2[Language.RUSSIAN.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage = iArr2;
        int[] iArr3 = new int[Language.values().length];
        iArr3[Language.FRENCH.ordinal()] = 1;
        iArr3[Language.JAPANESE.ordinal()] = 2;
        iArr3[Language.RUSSIAN.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$core$locale$AppLanguage$ = iArr3;
    }
}
