package com.talsavio.realm.favorite

import com.talsavio.realm.models.FavoriteProcessModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.UserIdentifier

/**
 * Every call takes a UserIdentifier, so each user's queue is handled separately.
 */
interface JobQueueStore {
    fun listEntries(user: UserIdentifier): List<FavoriteProcessModel>
    fun insert(process: ProcessModel, user: UserIdentifier)
    fun addAll(ids: List<Int>, user: UserIdentifier)
    fun replaceAt(index: Int, process: ProcessModel, user: UserIdentifier)
    /**
     * The entry at index1 moves to index2; the entries in between shift by one place.
     */
    fun swapItems(user: UserIdentifier, index1: Int, index2: Int)
    fun deleteAt(index: Int, user: UserIdentifier)
    fun containsId(id: Int, user: UserIdentifier): Boolean
    fun isQueueEmpty(user: UserIdentifier): Boolean
}
