/*
 * Implements the job list contract by forwarding every call to its own JobsListSubjects, which
 * holds the accumulated list and the three streams. Callers must use setInitialJobs before
 * appendLoadMoreJobs if the accumulated list is to start from the first page.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue
import io.reactivex.rxjava3.core.Observable

class JobsListStore : JobsListSource {
    /**
     * Created per store, so each JobsListStore has its own list and streams.
     */
    private val subjects = JobsListSubjects()

    override fun setInitialJobs(initialList: List<JobsValue>) {
        subjects.setInitialJobs(initialList)
    }

    override fun appendLoadMoreJobs(loadMoreList: List<JobsValue>) {
        subjects.appendLoadMoreJobs(loadMoreList)
    }

    override fun observeInitialJobs(): Observable<JobsList> {
        return subjects.observeInitialJobs()
    }

    override fun observeLoadMoreJobs(): Observable<JobsList> {
        return subjects.observeLoadMoreJobs()
    }

    override fun observeJobsUpdates(): Observable<JobsList> {
        return subjects.observeJobsUpdates()
    }

    /**
     * Forwards to resetUpdates, which replaces each stream's latest value with a marker but leaves
     * the accumulated list as it is.
     */
    override fun resetJobs() {
        subjects.resetUpdates()
    }

    override fun emitJobsSnapshot() {
        subjects.emitJobsSnapshot()
    }
}
