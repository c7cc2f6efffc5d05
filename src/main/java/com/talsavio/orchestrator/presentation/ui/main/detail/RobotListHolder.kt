/*
 * Shows a header and a nested vertical list of robot asset values inside one detail row.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailRobotListBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.presentation.ui.main.assetvalues.AssetValueAdapter
import com.talsavio.orchestrator.R

class RobotListHolder(
    private val binding: ItemDetailRobotListBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): RobotListHolder {
            return RobotListHolder(
                ItemDetailRobotListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * The layout manager and spacing decoration are set once per holder, not in bind, so rebinding
     * a recycled holder does not stack another decoration.
     */
    init {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                ListSpacingItemDecoration(
                    context.resources.getDimensionPixelSize(
                        R.dimen.robot_list_item_spacing
                    )
                )
            )
        }
    }

    /**
     * Each bind replaces the nested adapter with a new AssetValueAdapter built from the item's
     * values, so no state carries over from the item bound before. headerResId must name a real
     * string resource, or getString throws.
     */
    fun bind(detailItem: DetailItem.RobotList<*>) {
        binding.assetRobotHeader.text = binding.root.context.getString(detailItem.headerResId)
        binding.recyclerView.adapter = AssetValueAdapter(
            detailItem.hasAssetValuePerUserMachine,
            detailItem.values
        )
    }
}
