/*
 * Maps AssetTypeInfo.ValueType constants to case numbers 1 to 5, read as table[type.ordinal()] and
 * filled once when the class is first used.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets.detail;

import com.talsavio.orchestrator.presentation.ui.main.settings.fields.AssetTypeInfo;

/**
 * Lookup table from AssetUiModel.Asset.Type ordinals to switch case indices.
 */
public final class AssetTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type = new int[AssetTypeInfo.ValueType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetTypeInfo.ValueType.CREDENTIAL.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetTypeInfo.ValueType.TEXT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetTypeInfo.ValueType.BOOL.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetTypeInfo.ValueType.INTEGER.ordinal()] = 4;
        // UNKNOWN gets its own case, 5, rather than the 0 that unlisted constants read, so a
        // switch can tell it apart from a value the table does not cover.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetTypeInfo.ValueType.UNKNOWN.ordinal()] = 5;
    }
}
