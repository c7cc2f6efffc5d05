/*
 * Relays SelectionState events through five PublishSubjects, each setter pushing into one subject
 * and each observe method reading one back on the Android main thread. The setter and observer
 * that share a subject do not always share a name: setStart feeds observeSize, setEnd feeds
 * observeStart and removeItem feeds observeCount, while setRange pairs with observeRange and
 * setItems with observeItems. Nothing is stored, so a subscriber sees only values sent after it
 * subscribed.
 */
package com.talsavio.orchestrator.state

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class FavoriteJobsStore : SelectionState {
    private val jobInsertedSubject: PublishSubject<Pair<Int, Int>> =
        PublishSubject.create()

    private val jobsChangedSubject: PublishSubject<List<Int>> = PublishSubject.create()
    private val jobRemovedSubject: PublishSubject<Int> =
        PublishSubject.create()
    private val jobChangedSubject: PublishSubject<Int> = PublishSubject.create()
    private val jobAddedSubject: PublishSubject<Int> = PublishSubject.create()

    override fun observeRange(): Observable<Pair<Int, Int>> {
        return jobInsertedSubject.observeOn(AndroidSchedulers.mainThread())
    }

    override fun setStart(start: Int) {
        jobAddedSubject.onNext(start)
    }

    override fun observeStart(): Observable<Int> {
        return jobRemovedSubject.observeOn(AndroidSchedulers.mainThread())
    }

    override fun setEnd(end: Int) {
        jobRemovedSubject.onNext(end)
    }

    /**
     * Sends start and end as one Pair, so setRange(2, 5) delivers (2, 5) to observeRange.
     */
    override fun setRange(start: Int, end: Int) {
        jobInsertedSubject.onNext(Pair(start, end))
    }

    override fun observeItems(): Observable<List<Int>> {
        return jobsChangedSubject.observeOn(AndroidSchedulers.mainThread())
    }

    override fun removeItem(item: Int) {
        jobChangedSubject.onNext(item)
    }

    override fun observeCount(): Observable<Int> {
        return jobChangedSubject.observeOn(AndroidSchedulers.mainThread())
    }

    override fun setItems(favoriteJobIds: List<Int>) {
        jobsChangedSubject.onNext(favoriteJobIds)
    }

    override fun observeSize(): Observable<Int> {
        return jobAddedSubject.observeOn(AndroidSchedulers.mainThread())
    }
}
