/*
 * List adapter for job rows that identifies items by job id and patches rows in place after
 * updates to a single job or to a release.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs2

import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.JobItemViewModel
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class JobListAdapter(clickListener: (JobItemViewModel) -> Unit, longClickListener: (JobItemViewModel, View) -> Unit) :
    NetworkStateAdapter<JobItemViewModel, JobItemViewHolder>(clickListener, longClickListener) {

    override val matchPredicate: (newItem: JobItemViewModel, existingItem: JobItemViewModel) -> Boolean
        get() = { newItem, existingItem -> newItem.jobsValue.id == existingItem.jobsValue.id }

    override fun createNetworkStateViewHolder(parent: ViewGroup): JobItemViewHolder {
        return JobItemViewHolder.create(parent)
    }

    /**
     * Replaces only the first row whose job id matches, passing the new model as the change
     * payload; with no match nothing happens.
     */
    fun updateJobItem(updatedJobValue: JobItemViewModel) {
        items.forEachIndexed { index, jobItemViewModel ->
            if (jobItemViewModel.jobsValue.id == updatedJobValue.jobsValue.id) {
                items[index] = updatedJobValue
                notifyItemChanged(index, updatedJobValue)
                return
            }
        }
    }

    /**
     * Changes the release on every job that shares the given release id and refreshes each such
     * row; jobs without a release compare null against the new id.
     */
    fun updateRelease(releaseValue: ReleaseValue) {
        items.forEachIndexed { index, jobsValue ->
            val release = jobsValue.jobsValue.release
            if (release?.id == releaseValue.id) {
                jobsValue.jobsValue.release = releaseValue
                notifyItemChanged(index, jobsValue)
            }
        }
    }
}
