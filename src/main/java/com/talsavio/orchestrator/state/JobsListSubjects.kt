/*
 * Keeps an accumulated job list and three BehaviorSubjects that announce the first list, each
 * appended list and full snapshots. setInitialJobs replaces the list, appendLoadMoreJobs adds to
 * it, and emitJobsSnapshot publishes all of it; every emission is a new JobsList built from a
 * copy. Because BehaviorSubjects replay their latest value, a new observer gets the last list at
 * once unless a reset marker replaced it.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class JobsListSubjects {
    // Pushed on reset; filtered out so subscribers never receive it
    private val _unit = Unit

    /**
     * Backing list filled by setInitialJobs and appendLoadMoreJobs; only emitJobsSnapshot
     * publishes it whole.
     */
    private val jobsList: JobsList = JobsList()

    private val initialJobsListUpdated: BehaviorSubject<Any> = BehaviorSubject.create()
    private val loadMoreJobsListUpdated: BehaviorSubject<Any> = BehaviorSubject.create()
    private val jobsListUpdated: BehaviorSubject<Any> = BehaviorSubject.create()

    /**
     * Makes the marker each subject's latest value, so an observer that subscribes later gets no
     * stale list; the filters below drop the marker.
     */
    fun resetUpdates() {
        initialJobsListUpdated.onNext(_unit)
        loadMoreJobsListUpdated.onNext(_unit)
        jobsListUpdated.onNext(_unit)
    }

    fun observeInitialJobs(): Observable<JobsList> {
        // The filter drops the reset marker and ofType then narrows the remaining Any values to
        // JobsList.
        return initialJobsListUpdated
            .filter { it != _unit }
            .ofType(JobsList::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun observeJobsUpdates(): Observable<JobsList> {
        return jobsListUpdated
            .filter { it != _unit }
            .ofType(JobsList::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun observeLoadMoreJobs(): Observable<JobsList> {
        return loadMoreJobsListUpdated
            .filter { it != _unit }
            .ofType(JobsList::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun emitJobsSnapshot() {
        // Emits a copy of the backing list, so later appends do not change this snapshot.
        jobsListUpdated.onNext(JobsList(ArrayList(jobsList.values)))
    }

    fun setInitialJobs(initialList: List<JobsValue>) {
        jobsList.values.clear()
        jobsList.values.addAll(initialList)
        // Copies initialList, so later changes to the caller's list do not alter the emitted
        // value.
        initialJobsListUpdated.onNext(JobsList(ArrayList(initialList)))
    }

    fun appendLoadMoreJobs(loadMoreList: List<JobsValue>) {
        // Example: after setInitialJobs with 20 jobs and this call with 10, the backing list holds
        // 30 while load-more observers get only the 10.
        jobsList.values.addAll(loadMoreList)
        loadMoreJobsListUpdated.onNext(JobsList(ArrayList(loadMoreList)))
    }
}
