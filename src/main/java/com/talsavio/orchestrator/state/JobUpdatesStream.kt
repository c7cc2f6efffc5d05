/*
 * Sends each published job to current subscribers through a PublishSubject and delivers it on the
 * Android main thread.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class JobUpdatesStream : JobUpdatesSource {
    /**
     * A PublishSubject keeps no past value, so a subscriber gets only the jobs published after it
     * subscribes.
     */
    private val jobUpdates: PublishSubject<JobsValue> = PublishSubject.create()

    override fun observeJobUpdates(): Observable<JobsValue> {
        return jobUpdates.observeOn(AndroidSchedulers.mainThread())
    }

    override fun publishJob(job: JobsValue) {
        // Called on the caller's thread; only delivery to observers moves to the main thread.
        jobUpdates.onNext(job)
    }
}
