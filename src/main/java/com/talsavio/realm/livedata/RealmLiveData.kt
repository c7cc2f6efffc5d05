/*
 * Adds asLiveData, which wraps RealmResults in a new RealmResultsLiveData on each access.
 */
package com.talsavio.realm.livedata

import io.realm.RealmModel
import io.realm.RealmResults

val <T : RealmModel> RealmResults<T>.asLiveData: RealmResultsLiveData<T> get() = RealmResultsLiveData(this)
