/*
 * Maps FavoriteJobBannerView.Mode ADD_FAVORITE_JOB to 1 and EDIT_FAVORITE_JOB to 2 by ordinal; any
 * other Mode constant keeps 0 and matches no case.
 */
package com.talsavio.orchestrator.presentation.ui.views;

/**
 * Maps favorite job banner modes to the case indices of enum switches.
 */
public final class FavoriteJobBannerSwitchMap {
    /**
     * Filled once when the class initializes.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$views$FavoriteJobBannerView$a = new int[FavoriteJobBannerView.Mode.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$FavoriteJobBannerView$a[FavoriteJobBannerView.Mode.ADD_FAVORITE_JOB.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$views$FavoriteJobBannerView$a[FavoriteJobBannerView.Mode.EDIT_FAVORITE_JOB.ordinal()] = 2;
    }
}
