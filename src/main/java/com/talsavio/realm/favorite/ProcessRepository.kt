/*
 * Contract for reading a user's processes as ProcessModel lists and writing changed models back,
 * both keyed by UserIdentifier.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.UserIdentifier

interface ProcessRepository {

    fun getProcesses(userIdentifier: UserIdentifier): List<ProcessModel>

    fun updateProcesses(userIdentifier: UserIdentifier, processes: List<ProcessModel>)

}
