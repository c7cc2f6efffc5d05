/*
 * Declares per-tenant user storage: creating or updating a user with an optional unit, adding
 * further units, and setting and reading a per-user enabled flag.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.models.UserIdentifier

interface UserStore {

    fun upsertUser(
        version: String,
        size: Int,
        uniqueId: String,
        tenantId: String,
        tenantName: String,
        userName: String?,
        userEmail: String?,
        userId: Int,
        unit: UnitModel?
    )

    fun addUnit(uniqueId: String, tenantId: String, userId: Int, unit: UnitModel)

    fun setEnabled(userIdentifier: UserIdentifier, isEnabled: Boolean)

    fun isEnabled(userIdentifier: UserIdentifier): Boolean

}
