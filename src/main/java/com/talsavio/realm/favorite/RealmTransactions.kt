/*
 * Opens the default Realm, runs one write transaction and closes the instance. runOnUnit narrows
 * this to a single user's queue, found by matching the queue's weight to the identifier's unitId
 * and logging when the user or queue is absent.
 */
package com.talsavio.realm.favorite

import com.talsavio.core.Logger
import com.talsavio.realm.models.UserIdentifier
import com.talsavio.realm.model.Queue
import com.talsavio.realm.model.Robot
import com.talsavio.realm.query.findUser
import io.realm.Realm

object RealmTransactions {
    /**
     * Each call opens a fresh default instance, so every store operation is a separate
     * transaction. The lambda returns Unit, so callers pass results out through captured
     * variables.
     */
    fun runTransaction(transaction: (Realm) -> Unit) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            transaction(it)
        }
        realm.close()
    }

    // Runs the transaction on the user's unit that matches the identifier
    fun runOnUnit(
        userIdentifier: UserIdentifier,
        transaction: (Realm, Robot, Queue) -> Unit,
    ) = runTransaction { realm ->
        realm.findUser(userIdentifier)?.let { user ->
            user.queues
                .find { unit -> unit.weight == userIdentifier.unitId }
                ?.let { unit ->
                    transaction(realm, user, unit)
                } ?: Logger.error("OperationsHelper", "Unit not found")
        } ?: Logger.error("OperationsHelper", "User not found")
    }
}
