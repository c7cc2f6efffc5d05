/*
 * Returns the first ProcessRealmObject whose processId equals the given id, or null.
 */
package com.talsavio.realm.query

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject

fun DynamicRealm.findProcess(processId: Int): DynamicRealmObject? = where("ProcessRealmObject")
    .equalTo("processId", processId)
    .findFirst()
