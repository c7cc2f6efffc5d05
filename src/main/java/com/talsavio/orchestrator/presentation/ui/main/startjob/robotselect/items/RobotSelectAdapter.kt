/*
 * Feeds robot rows to the network-state adapter base, creating each holder from the inflated robot
 * layout and telling the base when an incoming item is the same robot as an existing one.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class RobotSelectAdapter(
    clickListener: (RobotItem) -> Unit
) : NetworkStateAdapter<RobotItem, RobotViewHolder>(clickListener) {

    override fun createNetworkStateViewHolder(parent: ViewGroup): RobotViewHolder {
        return RobotViewHolder.create(parent)
    }

    /**
     * Returns the single comparator object on every read rather than building a new lambda.
     */
    override val matchPredicate: (RobotItem, RobotItem) -> Boolean get() = SameIdComparator

    // Two items refer to the same robot when their session ids match.
    private object SameIdComparator : (RobotItem, RobotItem) -> Boolean {
        override fun invoke(newItem: RobotItem, existingItem: RobotItem): Boolean {
            return newItem.getId() == existingItem.getId()
        }
    }
}
