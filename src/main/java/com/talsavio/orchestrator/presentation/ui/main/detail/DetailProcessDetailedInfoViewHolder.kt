/*
 * Binds a DetailItem.ProcessDetailedInfo into a block with version and package text, followed by
 * optional sections for auto-start, always-running, job priority, environment and process type.
 * bind fills the two texts and then calls each section binder in a fixed order. Each binder either
 * fills its views and shows its layout or hides it, so every bind leaves each section in a known
 * state on a recycled holder. Most sections depend on a support flag in the item, but the
 * environment section is hidden whenever UserManager.isAutomaticProvisioned is true.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailProcessDetailedInfoBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show

class DetailProcessDetailedInfoViewHolder(private val binding: ItemDetailProcessDetailedInfoBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The cannot-be-stopped label takes priority over the plain always-running label, even when
     * hasAlwaysRunningProcessSupport is false; the section is hidden only when neither flag is
     * set.
     */
    private fun bindAlwaysRunning(info: DetailItem.ProcessDetailedInfo<*>) {
        if (info.shouldShowProcessCannotBeStoppedFromAssistant) {
            // alwaysRunningProcess is compared with true, so a null value shows the switch
            // unchecked.
            bindRunningSwitch(R.string.always_running_cannot_stop_from_assistant_process_value,
                    checked = info.alwaysRunningProcess == true)
        } else if (info.hasAlwaysRunningProcessSupport) {
            bindRunningSwitch(R.string.always_running_process_value, checked = info.alwaysRunningProcess == true)
        } else {
            binding.alwaysRunningProcessLayout.hide()
        }
    }

    private fun bindAutoStart(info: DetailItem.ProcessDetailedInfo<*>) {
        if (info.hasAutoStartProcessSupport) {
            // A null autoStartProcess also leaves the switch unchecked.
            binding.autoStartProcessSwitch.isChecked = info.autoStartProcess == true
            binding.autoStartProcessLayout.show()
        } else {
            binding.autoStartProcessLayout.hide()
        }
    }

    private fun bindJobPriority(info: DetailItem.ProcessDetailedInfo<*>) {
        if (info.hasJobPrioritySupport) {
            val jobPriorityType = info.jobPriorityType
            // Both the label and the left icon come from mapping extensions on the priority type.
            binding.jobPriorityTextView.setText(jobPriorityType.determineStringResForJobPriorityType())
            binding.jobPriorityTextView.setDrawableIcon(jobPriorityType.determineIconDrawableResForJobPriorityType(), DrawablePosition.LEFT)
            binding.jobPriorityLayout.show()
        } else {
            binding.jobPriorityLayout.hide()
        }
    }

    private fun bindEnvironment(info: DetailItem.ProcessDetailedInfo<*>) {
        // Global user state decides this section, not the item.
        if (UserManager.isAutomaticProvisioned) {
            binding.environmentLayout.hide()
        } else {
            binding.environmentTextView.text = info.environment
            binding.environmentLayout.show()
        }
    }

    private fun bindProcessType(info: DetailItem.ProcessDetailedInfo<*>) {
        if (info.hasSettableProcessNameSupport) {
            binding.processTypeTextView.setText(info.type.determineStringResForJobPriorityType())
            binding.processTypeLayout.show()
        } else {
            binding.processTypeLayout.hide()
        }
    }

    /**
     * Serves both always-running cases: it sets the label and checked state and then shows the
     * layout, so callers only pick the string and the state.
     */
    private fun bindRunningSwitch(stringRes: Int, checked: Boolean) {
        binding.alwaysRunningProcessSwitch.text = binding.context.getString(stringRes)
        binding.alwaysRunningProcessSwitch.isChecked = checked
        binding.alwaysRunningProcessLayout.show()
    }

    fun bind(detailItem: DetailItem.ProcessDetailedInfo<*>) {
        // Formats the version into a string resource that takes it as an argument.
        binding.processVersionTextView.text = binding.context.getString(R.string.version_number_value, detailItem.version)
        binding.packageTextView.text = detailItem.packageName
        bindAutoStart(detailItem)
        bindAlwaysRunning(detailItem)
        bindJobPriority(detailItem)
        bindEnvironment(detailItem)
        bindProcessType(detailItem)
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailProcessDetailedInfoViewHolder {
            val itemBinding = ItemDetailProcessDetailedInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailProcessDetailedInfoViewHolder(itemBinding)
        }
    }
}
