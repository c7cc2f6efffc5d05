/*
 * Chooses the text shown for an asset's value. Credentials are checked first, then per-user and
 * per-robot markers, and otherwise the stored value is used. Because the checks run in that order,
 * a credential that also has per-user values still shows its credential text.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.fields

import com.talsavio.core.Logger
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import java.util.Locale

object AssetValueTranslator {

    /**
     * With credential store support only a localized stored label is shown; otherwise the username
     * is followed by a masked password.
     */
    private fun AssetItemViewModel.formatCredential() =
        if (hasAssetCredentialStoreSupport)
            localizedString(R.string.credential_stored)
        else "${assetValue.credentialUsername}:****"

    fun getTranslatedValue(assetItemViewModel: AssetItemViewModel): String? {
        val assetValue = assetItemViewModel.assetValue
        return when {
            // valueOf needs the exact constant name, so the type is upper-cased with the root
            // locale and a null type becomes UNKNOWN; an unlisted name throws, is logged and
            // reported, and also counts as UNKNOWN.
            try {
                AssetTypeInfo.ValueType.valueOf(
                        assetValue.valueType?.toUpperCase(Locale.ROOT)
                                ?: AssetTypeInfo.ValueType.UNKNOWN.name)
            } catch(e: IllegalArgumentException) {
                Logger.logMessageAndReport(
                        "AssetValueTranslator", "getTranslatedValue", "IllegalArgumentException translating ${assetValue.valueType}", e)
                AssetTypeInfo.ValueType.UNKNOWN
            } == AssetTypeInfo.ValueType.CREDENTIAL -> assetItemViewModel.formatCredential()

            // Per-user text needs the feature to be supported and comes either from the flag or
            // from the literal marker value; the per-robot check below needs no feature flag.
            assetItemViewModel.hasAssetValuePerUserSupport && (assetValue.hasValuePerUser ||
                    assetValue.value == "[Value per user]")
                    -> localizedString(R.string.value_per_user_asset)

            assetValue.hasValuePerRobot ||
                    assetValue.value == "[Value per robot]"
                    -> localizedString(R.string.value_per_robot_asset)

            else -> assetValue.value
        }
    }
}
