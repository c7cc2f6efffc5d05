/*
 * Renders one job row in a recycled list: bind reads the row model, derives a JobStateViewModel
 * from the raw state string, and fills the favorite indicator, the state text and icon, the
 * priority badge, the robot or host text and the process name. Because holders are reused for
 * different jobs, every bind sets or clears each view and registers the click handlers again so
 * they capture the current item.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemJobsBinding
import com.talsavio.orchestrator.data.model.JobItemViewModel
import com.talsavio.orchestrator.data.model.ext.determineProcessName
import com.talsavio.orchestrator.misc.getJobStateLabel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class JobItemViewHolder(private val binding: ItemJobsBinding) : DataViewHolder<JobItemViewModel>(binding.root) {

    override fun getScrollView(): CustomHorizontalScrollView? = binding.scrollView

    companion object Factory {
        /**
         * The view is inflated without attaching it to the parent, because the RecyclerView adds
         * it itself.
         */
        fun create(parent: ViewGroup): JobItemViewHolder {
            val binding: ItemJobsBinding = ItemJobsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return JobItemViewHolder(binding)
        }
    }

    override fun bind(dataValue: JobItemViewModel, clickListener: ((JobItemViewModel) -> Unit)?, longClickListener: ((JobItemViewModel, View) -> Unit)?) {
        val job = dataValue.jobsValue
        val jobState = JobStateViewModel(job.state)
        // The indicator is lit only when the user may use favorites and this job is one.
        binding.indicatorView.isEnabled = dataValue.hasFavoriteJobPermissions && dataValue.isFavorite

        bindClickListeners(dataValue, clickListener, longClickListener)
        bindState(jobState)
        bindPriority(dataValue)
        bindHostName(dataValue, jobState)

        binding.jobProcessTextView.text = job.determineProcessName(dataValue.hasSettableProcessNameSupport)
    }

    private fun bindClickListeners(item: JobItemViewModel, onClick: ((JobItemViewModel) -> Unit)?, onLongClick: ((JobItemViewModel, View) -> Unit)?) {
        binding.container.setOnClickListener {
            onClick?.invoke(item)
        }
        // Returns true so the long press is consumed even when no listener was supplied.
        binding.container.setOnLongClickListener {
            onLongClick?.invoke(item, itemView)
            return@setOnLongClickListener true
        }
    }

    private fun bindHostName(model: JobItemViewModel, jobState: JobStateViewModel) {
        // In a personal workspace the host machine name is shown, or empty text if it is absent.
        // Elsewhere the robot's display name is shown, and the state label stands in when there is
        // no robot or the robot has no display name.
        binding.jobRobotTextView.text = if (UserManager.instance.isCurrentFolderPersonalWorkspace()) model.jobsValue.hostMachineName ?: ""
        else model.jobsValue.robot?.let { it.determineDisplayName(model.hasModernJobSupport) ?: getJobStateLabel(jobState, model.hasUnattendedJobDecouplingSupport) }
            ?: getJobStateLabel(jobState, model.hasUnattendedJobDecouplingSupport)
    }

    private fun bindPriority(model: JobItemViewModel) {
        with(binding.jobPriorityTextView) {
            // When priority is unsupported the view is hidden, and otherwise it is shown again, so
            // a recycled row never keeps the previous job's visibility.
            if (model.hasJobPrioritySupport) {
                val jobPriority = JobPriority.fromLabel(model.jobsValue.jobPriority)
                setText(jobPriority.determineStringResForJobPriorityType())
                setDrawableIcon(jobPriority.determineIconDrawableResForJobPriorityType(), DrawablePosition.LEFT)
                show()
            } else {
                this.hide()
            }
        }
    }

    private fun bindState(jobState: JobStateViewModel) {
        // For an unrecognised state this is the raw string, or null when the job has no state.
        binding.jobStateTextView.text = jobState.getStateLabel(binding.context)
        binding.statusIconImageView.setDrawable(jobState.getIconRes())
    }
}
