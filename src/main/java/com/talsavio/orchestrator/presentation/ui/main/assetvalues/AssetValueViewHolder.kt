/*
 * Fills one list row from an asset value. The secondary text shows the owning robot or user with a
 * matching icon, and the value text shows the value according to its declared type. The primary
 * text shows the machine name only for user values, and only when the adapter asks for it. bind
 * runs these three steps in order, but each step writes only its own view, so the order does not
 * change the result.
 */
package com.talsavio.orchestrator.presentation.ui.main.assetvalues

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.core.Logger
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailRobotValueBinding
import com.talsavio.orchestrator.data.model.BaseAssetValue
import com.talsavio.orchestrator.data.model.RobotAssetValue
import com.talsavio.orchestrator.data.model.UserAssetValue
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.upperCaseWithDefaultLocale
import com.talsavio.orchestrator.presentation.ui.main.settings.fields.AssetTypeInfo

class AssetValueViewHolder(private val binding: ItemDetailRobotValueBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): AssetValueViewHolder {
            // attachToRoot is false so that RecyclerView adds the row itself, while passing the
            // parent still gives the root its layout params.
            val binding = ItemDetailRobotValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AssetValueViewHolder(binding)
        }
    }

    fun bind(showMachineName: Boolean, assetValue: BaseAssetValue) {
        bindOwnerName(assetValue)
        bindValueText(assetValue)
        bindMachineName(showMachineName, assetValue)
    }

    private fun bindMachineName(showMachineName: Boolean, assetValue: BaseAssetValue) {
        binding.primaryText.apply {
            // Any non-user value, or any value while the flag is off, hides the view; a user value
            // with a null or empty machine name shows the file-not-found label instead.
            if (assetValue is UserAssetValue && showMachineName) {
                if (assetValue.machineName.isNullOrEmpty()) {
                    text = context.getString(R.string.label_file_not_found)
                    show()
                } else {
                    text = assetValue.machineName
                    show()
                }
            } else {
                hide()
            }
        }
    }

    private fun bindOwnerName(assetValue: BaseAssetValue) {
        binding.secondaryText.apply {
            // Values of any other subtype leave the text and the icon untouched.
            if (assetValue is RobotAssetValue) {
                this.text = assetValue.robotName
                this.setDrawableIcon(R.drawable.ic_robot, DrawablePosition.LEFT)
            } else if (assetValue is UserAssetValue) {
                this.text = assetValue.username
                this.setDrawableIcon(R.drawable.ic_user, DrawablePosition.LEFT)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindValueText(asset: BaseAssetValue) {
        // An unknown value type is logged and clears the value text
        val type = try {
            // The type string is upper-cased before valueOf, so "text" maps to TEXT; a null type
            // yields null without calling valueOf.
            asset.valueType?.let { AssetTypeInfo.ValueType.valueOf(it.upperCaseWithDefaultLocale()) }
        } catch (exception: IllegalArgumentException) {
            Logger.wtf(javaClass.simpleName, exception)
            null
        }
        when (type) {
            // These types show the raw value string unchanged.
            AssetTypeInfo.ValueType.BOOL, AssetTypeInfo.ValueType.INTEGER, AssetTypeInfo.ValueType.TEXT -> {
                binding.robotValueTextView.text = asset.value
            }
            AssetTypeInfo.ValueType.CREDENTIAL -> {
                // Only the username is shown, followed by a fixed mask, so the username admin is
                // shown as admin:****.
                binding.robotValueTextView.text = "${asset.credentialUsername}:****"
            }
            else -> binding.robotValueTextView.text = ""
        }
    }
}
