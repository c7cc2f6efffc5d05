package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class NameHolder : RealmModel {
    fun getName() = name
    fun setName(name: String?) { this.name = name }

    private var name: String? = null

    /**
     * Starts as an empty string, not null. setName(null) still clears it.
     */
    init { setName(""); }
}
