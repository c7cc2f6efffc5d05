/*
 * Declares a stream of single job updates and a way to publish a job into it.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue
import io.reactivex.rxjava3.core.Observable

interface JobUpdatesSource {
    fun observeJobUpdates(): Observable<JobsValue>
    fun publishJob(job: JobsValue)
}
