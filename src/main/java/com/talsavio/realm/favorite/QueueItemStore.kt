/*
 * Declares per-user storage for an ordered list of favorite jobs, addressed by position or by job:
 * lookups, id queries, filtering against a machine, session or robots, reordering and removal.
 * mergeIds and flattenIds take no UserIdentifier, so they work only on the lists and map passed
 * in; every other method takes one.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier

interface QueueItemStore {
    //region getters
    fun getItem(job : FavoriteJobModel, user: UserIdentifier) : FavoriteJobModel?

    fun getItemAt(index: Int, user: UserIdentifier) : FavoriteJobModel

    //endregion

    fun applyFilter(user: UserIdentifier, index: Int, machine: MachineModel)

    /**
     * Returns Int?, as findIdByName and countItems do, unlike getItemAt which returns a non-null
     * job, so callers must handle a missing id.
     */
    fun findIdAt(index: Int, job: FavoriteJobModel, user: UserIdentifier) : Int?

    fun findIdByName(name: String, job: FavoriteJobModel, user: UserIdentifier) : Int?

    fun mergeIds(ids: List<Int>, otherIds: List<Int>) : List<Int>

    fun getIdsFor(job: FavoriteJobModel, user: UserIdentifier) : List<Int>

    fun flattenIds(idsByKey: Map<Int, List<Int>>) : List<Int>

    fun assignItem(user: UserIdentifier, index: Int, job: FavoriteJobModel)

    /**
     * selectItems and selectByFilter both take a start and end index and accept a null session or
     * machine argument.
     */
    fun selectItems(user: UserIdentifier, startIndex:Int, endIndex:Int, session: MachineSessionModel?) : List<Int>

    fun filterItems(user: UserIdentifier, index: Int, robots: List<RobotModel>, ids: List<Int>) : List<Int>

    fun mapIds(user: UserIdentifier, namesById: Map<Int, String>) :  List<Int>

    fun listItems(user: UserIdentifier) : List<FavoriteJobModel>

    fun hasItems(user: UserIdentifier) : Boolean

    fun resolveItems(ids: List<Int>, user: UserIdentifier) : List<FavoriteJobModel>

    fun countItems(job: FavoriteJobModel, user: UserIdentifier) : Int?

    fun moveItem(user: UserIdentifier, fromIndex : Int, toIndex : Int)

    fun selectByFilter(user: UserIdentifier, startIndex:Int, endIndex:Int, machine: MachineModel?) : List<Int>

    fun removeItem(user: UserIdentifier, index : Int)
}
