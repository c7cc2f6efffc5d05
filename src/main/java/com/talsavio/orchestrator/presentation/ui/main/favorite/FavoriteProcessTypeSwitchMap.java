/*
 * Builds a lookup table that turns each FavoriteProcessType constant into a small case number for
 * a switch, so the switch depends on the order listed here rather than on the order the enum
 * declares.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite;

import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem;

/**
 * Maps favorite process types to the case indices of enum switches.
 */
public final class FavoriteProcessTypeSwitchMap {
    /**
     * Sized from values().length, so every ordinal is a valid index; a constant not assigned below
     * keeps the default 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$data$model$process$FavoriteProcessDetailItem$FavoriteProcessItem$FavoriteProcessType = new int[FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$data$model$process$FavoriteProcessDetailItem$FavoriteProcessItem$FavoriteProcessType[FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.FAVORITE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$data$model$process$FavoriteProcessDetailItem$FavoriteProcessItem$FavoriteProcessType[FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.REMOVE_FAVORITE_TUTORIAL.ordinal()] = 2;
        // For example, SUGGESTED reads back 3 wherever it sits in the enum.
        $SwitchMap$com$uipath$orchestrator$data$model$process$FavoriteProcessDetailItem$FavoriteProcessItem$FavoriteProcessType[FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.SUGGESTED.ordinal()] = 3;
    }
}
