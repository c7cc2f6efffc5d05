/*
 * Contract pairing a notify method with an observe stream for favorite processes being added, or
 * removed by process id.
 */
package com.talsavio.orchestrator.state

import io.reactivex.rxjava3.core.Observable

interface FavoriteProcessesRepository {
    fun observeFavoriteProcessRemoved(): Observable<Int>
    fun notifyFavoriteProcessRemoved(processId: Int)
    fun observeFavoriteProcessAdded(): Observable<FavoritedProcess>
    fun notifyFavoriteProcessAdded(favoritedProcess: FavoritedProcess)
}
