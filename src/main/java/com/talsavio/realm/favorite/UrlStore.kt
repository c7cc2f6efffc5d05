/*
 * Declares listing, checking, adding and removing of on-premise URLs.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.OnPremiseUrlModel

interface UrlStore {
    val urls: List<OnPremiseUrlModel>

    fun isValid(url: String): Boolean
    fun remove(url: String)
    fun add(url: String)
}
