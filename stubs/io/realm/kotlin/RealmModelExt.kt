// Stand-in for Realm Java 10's Kotlin extensions (io.realm:realm-android), whose native library cannot load on
// this host.
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject

fun RealmModel.deleteFromRealm() = RealmObject.deleteFromRealm(this)
