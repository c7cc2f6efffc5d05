/*
 * Adapts a list of trigger condition items into RecyclerView rows. Each bind passes the row its
 * item plus the single change callback from the constructor, which then receives the bound item
 * and the raw typed text.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TriggerConditionAdapter(
    private val conditionChangeListener: (TriggerConditionItem, String) -> Unit,
) : RecyclerView.Adapter<TriggerConditionViewHolder>() {

    private val triggerConditionItems = ArrayList<TriggerConditionItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TriggerConditionViewHolder {
        return TriggerConditionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TriggerConditionViewHolder, position: Int) {
        holder.bind(
            triggerConditionItem = triggerConditionItems[position],
            conditionChangeListener = conditionChangeListener,
        )
    }

    fun setTriggerConditionItems(triggerConditionItems: List<TriggerConditionItem>) {
        this.triggerConditionItems.clear()
        this.triggerConditionItems.addAll(triggerConditionItems)
        // A full reset redraws every row, so each row rebinds and gets a fresh text watcher tied
        // to its new item.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return triggerConditionItems.size
    }
}
