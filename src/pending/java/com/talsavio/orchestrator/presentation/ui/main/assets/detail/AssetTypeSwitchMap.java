package com.talsavio.orchestrator.presentation.ui.main.assets.detail;

import com.talsavio.orchestrator.presentation.ui.main.assetmodel.AssetUiModel;

/**
 * Lookup table from AssetUiModel.Asset.Type ordinals to switch case indices.
 */
public final class AssetTypeSwitchMap {
    /**
     * Covers five asset types, from CREDENTIAL at 1 to UNKNOWN at 5. UNKNOWN gets its own index
     * instead of the default 0, so it is handled as an explicit case. Any Type not listed reads 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type = new int[AssetUiModel.Asset.Type.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetUiModel.Asset.Type.CREDENTIAL.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetUiModel.Asset.Type.TEXT.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetUiModel.Asset.Type.BOOL.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetUiModel.Asset.Type.INTEGER.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$assetmodel$AssetUiModel$Asset$Type[AssetUiModel.Asset.Type.UNKNOWN.ordinal()] = 5;
    }
}
