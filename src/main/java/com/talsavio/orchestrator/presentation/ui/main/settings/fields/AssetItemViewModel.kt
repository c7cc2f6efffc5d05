/*
 * Wraps one asset value with the two server feature flags that decide how it is displayed, with
 * equality and hashing defined over all three fields.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.fields

import com.talsavio.orchestrator.data.model.AssetValue

class AssetItemViewModel constructor (
    val assetValue: AssetValue,
    val hasAssetCredentialStoreSupport: Boolean,
    val hasAssetValuePerUserSupport: Boolean
) {
    override fun equals(other: Any?): Boolean =
        this === other || other is AssetItemViewModel &&
                assetValue == other.assetValue &&
                hasAssetCredentialStoreSupport == other.hasAssetCredentialStoreSupport &&
                hasAssetValuePerUserSupport == other.hasAssetValuePerUserSupport

    /**
     * Folds the fields with multiplier 31, counting each boolean as 1 or 0; with asset hash h and
     * both flags true the result is 961h + 32, consistent with equals on the same fields.
     */
    override fun hashCode(): Int {
        var result = assetValue.hashCode()
        result = 31 * result + (if (hasAssetCredentialStoreSupport) 1 else 0)
        result = 31 * result + (if (hasAssetValuePerUserSupport) 1 else 0)
        return result
    }

    override fun toString(): String =
        "AssetItemViewModel(assetValue=$assetValue, " +
                "hasAssetCredentialStoreSupport=$hasAssetCredentialStoreSupport, " +
                "hasAssetValuePerUserSupport=$hasAssetValuePerUserSupport)"

}
