/*
 * Binds one robot session row. bind reads the SessionValue from a RobotItemViewModel and fills in
 * the name and machine, then the status text and dot, then the type label, and finally sets a
 * click listener that hands the item back to the caller. RobotStatusFormatter supplies the status
 * wording and dot, RobotDetailItemFactory's resolver supplies the type label, and the factory
 * builds the holder from an inflated ItemRobotBinding.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemRobotBinding
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotDetailItemFactory
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class RobotItemViewHolder(private val binding: ItemRobotBinding) : DataViewHolder<RobotItemViewModel>(binding.root) {
    override fun getScrollView(): CustomHorizontalScrollView = binding.scrollView

    override fun bind(
        dataValue: RobotItemViewModel,
        clickListener: ((RobotItemViewModel) -> Unit)?,
        onItemBoundWithView: ((RobotItemViewModel, View) -> Unit)?
    ) {
        val sessionVal = dataValue.sessionValue

        // Bind robot name and machine name
        bindRobotName(sessionVal, dataValue.hasModernJobSupport)

        // Bind status and icon
        bindStatus(sessionVal)

        // Bind robot type
        bindRobotType(dataValue)

        // Setup click listener
        binding.container.setOnClickListener(RobotClickListener(clickListener, dataValue))
    }

    private fun bindRobotName(sessionVal: SessionValue, isModernJobsSupported: Boolean) {
        // A null robot leaves the name text null; the displayed name depends on the modern-jobs
        // flag.
        binding.robotNameTextView.text = sessionVal.robot?.determineDisplayName(isModernJobsSupported)
        binding.machineTextView.text = sessionVal.hostMachineName
    }

    private fun bindStatus(sessionVal: SessionValue) {
        // A null isUnresponsive counts as responsive, so the state string alone picks the text and
        // dot.
        val formatter = RobotStatusFormatter(
            context = binding.context,
            isUnresponsive = sessionVal.isUnresponsive ?: false,
            availabilityState = sessionVal.state
        )

        binding.robotStatusTextView.text = formatter.getStatusText()
        // The status dot is drawn at the left of the robot name, not beside the status text.
        binding.robotNameTextView.setDrawableIcon(formatter.getIconResId(), DrawablePosition.LEFT)
    }

    private fun bindRobotType(item: RobotItemViewModel) {
        val sessionVal = item.sessionValue
        // A null robot or type is passed to the type resolver as an empty string.
        val robot = sessionVal.robot

        // Get type label
        var typeLabel = RobotDetailItemFactory.TypeLabelResolver.resolveTypeLabel(
            type = robot?.type ?: "",
            shouldShowTooltips = item.hasStudioRobotsSupport,
            shouldDisplayOldNameForModernFolders = item.hasLicenseNPMSupport
        )

        // Mark floating robots in the type label
        if (sessionVal.robot?.hostingType.equals("Floating")) {
            // The check is case-sensitive and is false when robot or hostingType is null; the
            // resolved label is formatted into the floating-robot string resource.
            typeLabel = itemView.context.getString(R.string.robot_list_type_floating, typeLabel)
        }

        // Set label
        binding.robotTypeTextView.text = typeLabel
    }

    companion object Factory {
        fun create(parent: ViewGroup): RobotItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because the RecyclerView adds the row itself.
            val binding: ItemRobotBinding = ItemRobotBinding.inflate(inflater, parent, false)

            return RobotItemViewHolder(binding)
        }
    }

    private class RobotClickListener(private val listener: ((RobotItemViewModel) -> Unit)?, private val item: RobotItemViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // The item passed back is the one captured when this row was bound.
            listener?.invoke(item)
        }
    }
}
