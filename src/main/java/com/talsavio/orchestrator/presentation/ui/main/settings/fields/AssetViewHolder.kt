/*
 * Binds one asset row: the name, a type label from AssetTypeInfo with the raw type name as
 * fallback, a click listener, and a value line. The value line takes its text from
 * AssetValueTranslator and uses its font to mark special values. Instances are made through
 * create, which inflates the row binding.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.fields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemAssetsBinding
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class AssetViewHolder(private val binding: ItemAssetsBinding)
    : DataViewHolder<AssetItemViewModel>(binding.root)
{
    companion object {
        fun create(parent: ViewGroup): AssetViewHolder {
            // The row is inflated against parent for its layout params but not attached, leaving
            // attachment to the RecyclerView.
            val binding = ItemAssetsBinding.inflate(LayoutInflater.from((parent.context)), parent, false)
            return AssetViewHolder(binding)
        }
    }

    private fun loadTypeface(resId: Int) = ResourcesCompat.getFont(itemView.context, resId)

    private fun ItemAssetsBinding.bindValueText(
        assetItemViewModel: AssetItemViewModel,
        assetValue: AssetValue
    ) {
        // Per-user, per-robot and stored-credential values use the bold font, any other non-empty
        // value uses the regular font, and a null or empty value shows the placeholder string. For
        // example, a credential with no store id and an empty value shows the placeholder, not the
        // username text.
        val (text, typeface) = when {
            assetValue.hasValuePerUser ||
                    assetValue.hasValuePerRobot ||
                    (assetItemViewModel.hasAssetCredentialStoreSupport &&
                            assetValue.validCredentialStoreId != null) ->
                AssetValueTranslator.getTranslatedValue(assetItemViewModel) to
                        loadTypeface(R.font.lato_bold)
            assetValue.value.isNotNullOrEmpty() ->
                AssetValueTranslator.getTranslatedValue(assetItemViewModel) to
                        loadTypeface(R.font.lato_regular)
            else -> itemView.context.getString(R.string.placeholder) to
                    loadTypeface(R.font.lato_regular)
        }
        assetValueTextView.text = text
        assetValueTextView.typeface = typeface
    }

    override fun bind(
        dataValue: AssetItemViewModel,
        onItemClick: ((item: AssetItemViewModel) -> Unit)?,
        onItemBoundWithView: ((item: AssetItemViewModel, view: View) -> Unit)?
    ) {
        val assetValue = dataValue.assetValue
        val assetTypeInfo = AssetTypeInfo(assetValue.valueType)

        binding.assetNameTextView.text = assetValue.name
        // A localized label when the type is known, otherwise the raw type string, which may be
        // null.
        binding.assetTypeTextView.text = assetTypeInfo.getTypeLabelResource()
            ?.let { localizedString(it) }
                ?: assetTypeInfo.getValueTypeName()

        // The listener is set again on every bind so it captures the row's current item; with no
        // callback a tap does nothing.
        binding.assetCardView.setOnClickListener {
            onItemClick?.invoke(dataValue)
        }

        binding.bindValueText(dataValue, assetValue)
    }
}
