package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog;

/**
 * Maps URL validation errors to switch case indexes.
 */
public final class UrlValidationErrorSwitchMap {
    /**
     * One entry per UrlValidationResult ordinal. The three listed errors get cases 1 to 3, and a
     * newly added error reads 0 and matches none of them.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$dialog$UrlValidationError = new int[UrlValidationResult.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$dialog$UrlValidationError[UrlValidationResult.INVALID_URL_FORMAT.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$dialog$UrlValidationError[UrlValidationResult.INSECURE_URL.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$fragments$urlvalidation$savedurls$dialog$UrlValidationError[UrlValidationResult.EXISTING_URL.ordinal()] = 3;
    }
}
