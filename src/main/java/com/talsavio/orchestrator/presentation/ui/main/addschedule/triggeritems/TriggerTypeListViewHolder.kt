/*
 * Shows the list of schedule frequencies as a single row backed by a TriggerTypeListView. Bind
 * hands that view the item's trigger types and a small adapter that turns a tapped type into
 * onTriggerTypeSelected on the shared TriggerItemListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems.TriggerItemAdapter.TriggerItemListener
import com.talsavio.orchestrator.presentation.ui.views.TriggerTypeListView

class TriggerTypeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The safe cast means an item view of another type makes bind do nothing, with no crash.
     */
    fun bind(triggerItem: ScheduleTriggerItem.TriggerTypeList<*>, triggerItemClickListener: TriggerItemListener) {
        (itemView as? TriggerTypeListView)?.setTriggerTypes(triggerItem.triggerTypes, TriggerTypeClickAdapter(triggerItemClickListener))
    }

    /**
     * Converts the custom view's click callback into the adapter's listener interface, so
     * TriggerTypeListView does not depend on TriggerItemAdapter.
     */
    class TriggerTypeClickAdapter(private val listener: TriggerItemListener)
        : TriggerTypeListView.TriggerTypeClickListener {

        override fun onTriggerTypeClicked(triggerType: ScheduleFrequency) {
            listener.onTriggerTypeSelected(triggerType)
        }
    }

    companion object TriggerTypeListViewHolderFactory {
        fun create(parent: ViewGroup): TriggerTypeListViewHolder {
            // The custom view is built in code with the parent's context, and no layout is
            // inflated.
            return TriggerTypeListViewHolder(TriggerTypeListView(parent.context))
        }

    }
}
