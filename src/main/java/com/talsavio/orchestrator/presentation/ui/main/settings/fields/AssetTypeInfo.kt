/*
 * Classifies an asset's raw type string case-insensitively into a fixed set of types and maps each
 * known type to a string resource, keeping the raw string for display when no label exists.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.fields

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

class AssetTypeInfo(private val valueType: String?) {
    /**
     * Null or any unlisted string becomes UNKNOWN.
     */
    private val typeValue = when(valueType?.toLowerInvariant()) {
        "text" -> ValueType.TEXT
        "bool" -> ValueType.BOOL
        "credential" -> ValueType.CREDENTIAL
        "integer" -> ValueType.INTEGER
        else -> ValueType.UNKNOWN
    }

    fun getValueTypeName(): String? = valueType

    fun getType(): ValueType = typeValue

    /**
     * UNKNOWN has no resource and returns null, which AssetViewHolder replaces with the raw type
     * name.
     */
    fun getTypeLabelResource(): Int? {
        return when(typeValue) {
            ValueType.TEXT -> R.string.text_asset
            ValueType.CREDENTIAL -> R.string.credential_asset
            ValueType.INTEGER -> R.string.integer_asset
            ValueType.BOOL -> R.string.bool_asset
            ValueType.UNKNOWN -> null
        }
    }

    enum class ValueType {
        INTEGER, TEXT, CREDENTIAL, BOOL, UNKNOWN
    }
}
