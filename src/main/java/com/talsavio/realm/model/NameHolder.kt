/*
 * Stores one string primary key under the column url; a new object starts with that key set to an
 * empty string rather than null.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmField
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class NameHolder : RealmModel {
    fun getName() = name
    fun setName(name: String?) { this.name = name }

    @PrimaryKey @RealmField("url") @JvmField var name: String? = null

    init { setName(""); }
}
