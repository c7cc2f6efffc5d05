/*
 * Exposes Realm query results as LiveData. While observers are active, a change listener pushes
 * each updated RealmResults into value. The listener is removed once no observers remain.
 */
package com.talsavio.realm.livedata

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmResultsLiveData<T : RealmModel>(
    private val realmResults: RealmResults<T>,
) : LiveData<RealmResults<T>>() {
    private val resultsObserver: RealmChangeListener<RealmResults<T>> =
        RealmChangeListener<RealmResults<T>> { results -> value = results }

    override fun onActive() {
        // A query still loading emits nothing now and waits for the listener's first callback.
        if (realmResults.isLoaded) value = realmResults
        realmResults.addChangeListener(resultsObserver)
    }

    override fun onInactive() {
        realmResults.removeChangeListener(resultsObserver)
    }
}
