/*
 * Stores on-premise URLs in Realm for UrlStore, with every method running its own transaction
 * through RealmTransactions.runTransaction and returning results through a local variable set
 * inside it.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.OnPremiseUrlModel
import com.talsavio.realm.query.createOnPremiseUrl
import com.talsavio.realm.query.deleteOnPremiseUrl
import com.talsavio.realm.query.findOnPremiseUrl
import com.talsavio.realm.query.findOnPremiseUrls

class RealmUrlStore : UrlStore {
    override fun isValid(url: String): Boolean {
        // True only when findOnPremiseUrl finds an entry for this exact string.
        var exists: Boolean = false
        RealmTransactions.runTransaction { realm ->
            exists = realm.findOnPremiseUrl(url) != null
        }
        return exists
    }

    /**
     * Queried afresh on every read, mapping each stored entry's name into a model; it is empty
     * when nothing is stored.
     */
    override val urls: List<OnPremiseUrlModel>
        get() {
            var urls = emptyList<OnPremiseUrlModel>()
            RealmTransactions.runTransaction { realm ->
                urls = realm.findOnPremiseUrls().map { url ->
                    OnPremiseUrlModel(url = url.name)
                }
            }

            return urls
        }

    override fun add(url: String) {
        RealmTransactions.runTransaction { realm ->
            realm.createOnPremiseUrl(url)
        }
    }

    override fun remove(url: String) {
        RealmTransactions.runTransaction { realm ->
            realm.deleteOnPremiseUrl(url)
        }
    }
}
