/*
 * Backs the repository with two PublishSubjects: each notify call emits on the caller's thread,
 * and observers receive the event on the Android main thread. Events are not replayed, so a late
 * subscriber misses earlier additions and removals.
 */
package com.talsavio.orchestrator.state

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class FavoriteProcessesStore : FavoriteProcessesRepository {
    private val processAddedSubject: PublishSubject<FavoritedProcess> = PublishSubject.create()
    private val processRemovedSubject: PublishSubject<Int> = PublishSubject.create()

    override fun observeFavoriteProcessRemoved() =
        processRemovedSubject.observeOn(AndroidSchedulers.mainThread())

    override fun notifyFavoriteProcessRemoved(processId: Int) {
        processRemovedSubject.onNext(processId)
    }

    override fun observeFavoriteProcessAdded() =
        processAddedSubject.observeOn(AndroidSchedulers.mainThread())

    override fun notifyFavoriteProcessAdded(favoritedProcess: FavoritedProcess) {
        processAddedSubject.onNext(favoritedProcess)
    }
}
