/*
 * Names the asset detail rows; AssetDetailActivity uses it as the type parameter of its
 * DetailAdapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets.detail

enum class AssetDetailField {
    ASSET_NAME,
    ASSET_TYPE,
    ASSET_USERNAME,
    ASSET_PASSWORD,
    ASSET_VALUE,
    ASSET_ROBOTS,
    ASSET_DESCRIPTION,
    ASSET_CREDENTIAL_STORE,
    ASSET_SUBTEXT
}
