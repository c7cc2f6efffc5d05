/*
 * Feeds a fixed list of asset values into a RecyclerView, one row per value. Each row is inflated
 * by AssetValueViewHolder.create and filled by its bind, which gets the same showMachineName flag
 * for every row.
 */
package com.talsavio.orchestrator.presentation.ui.main.assetvalues

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.BaseAssetValue

class AssetValueAdapter(
    private val showMachineName: Boolean,
    private val values: List<BaseAssetValue>
) : RecyclerView.Adapter<AssetValueViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetValueViewHolder {
        return AssetValueViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AssetValueViewHolder, position: Int) {
        holder.bind(showMachineName, values[position])
    }

    override fun getItemCount(): Int = values.size
}
