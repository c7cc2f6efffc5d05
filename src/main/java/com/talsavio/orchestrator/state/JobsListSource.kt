/*
 * Declares the job list contract: set a first list, append further lists, observe each kind of
 * change, reset the streams and emit the full accumulated list.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue
import io.reactivex.rxjava3.core.Observable

interface JobsListSource {
    fun setInitialJobs(initialList: List<JobsValue>)
    fun appendLoadMoreJobs(loadMoreList: List<JobsValue>)
    fun observeInitialJobs(): Observable<JobsList>
    fun observeLoadMoreJobs(): Observable<JobsList>
    fun observeJobsUpdates(): Observable<JobsList>
    fun resetJobs()
    fun emitJobsSnapshot()
}
