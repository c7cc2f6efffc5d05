/*
 * Stores users, their tenant groups and their unit queues in Realm, running each public method's
 * work inside RealmTransactions.runTransaction. upsertUser finds or creates the tenant, then looks
 * up the user by identifier and then under the tenant name, moving such a user onto the tenant,
 * and creates a new user only when none is already linked to it. Units are kept as Queue objects
 * whose weight holds the unit id, which upsertUser and addUnit check to avoid adding a unit twice.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.model.JobGroup
import com.talsavio.realm.model.Queue
import com.talsavio.realm.model.Robot
import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.models.UserIdentifier
import com.talsavio.realm.query.createTenant
import com.talsavio.realm.query.createUser
import com.talsavio.realm.query.findTenant
import com.talsavio.realm.query.findUser
import com.talsavio.realm.query.findUserByTenantName
import io.realm.Realm
import io.realm.RealmList
import io.realm.kotlin.deleteFromRealm

internal class RealmUserStore : UserStore {

    /**
     * The unit id goes into weight, which is the field containsUnitWithId matches against.
     */
    private fun createUnit(unitId: Int, unitName: String?): Queue {
        val tmp = Queue()
        tmp.updateName(unitName)
        tmp.updateWeight(unitId)
        return tmp
    }

    private fun containsUnitWithId(unitId: Int, units: RealmList<Queue>?): Boolean {
        // A null or empty list contains no unit, so the caller goes on to add one.
        return if (units.isNullOrEmpty()) {
            false
        } else {
            units.find { it?.weight == unitId } != null
        }
    }

    private fun reassignUserTenant(
        realm: Realm,
        userIdentifier: UserIdentifier,
        tenantName: String,
        tenant: JobGroup
    ): Robot? {
        val user: Robot? = realm.findUserByTenantName(userIdentifier, tenantName)
        if (user != null) {

            // Children are moved to the new tenant before the old group is deleted, so none is
            // left pointing at a removed object.
            user.jobGroup?.run {

                robots?.forEach { it.updateJobGroup(tenant) }
                jobRecords?.forEach { it.updateGroup(tenant) }
                items?.forEach { it.updateGroup(tenant) }
                deleteFromRealm()
            }
            user.updateJobGroup(tenant)
        }
        return user
    }

    override fun upsertUser(
        version: String,
        size: Int,
        uniqueId: String,
        tenantId: String,
        tenantName: String,
        userName: String?,
        userEmail: String?,
        userId: Int,
        unit: UnitModel?
    ) {
        RealmTransactions.runTransaction { realm ->
            var tenant: JobGroup? = realm.findTenant(uniqueId, tenantId)
            // A tenant returned by the lookup is replaced by a new one unless its label equals
            // uniqueId.
            if (tenant == null || tenant.label != uniqueId) {
                tenant = realm.createTenant(uniqueId, tenantId)
            }

            tenant.updateCode(version)
            tenant.updateSize(size)

            val userIdentifier =
                UserIdentifier(uniqueId, userId, tenantId, unit?.unitId)

            //fall back to a user stored under the tenant name and move it to this tenant
            var user: Robot? = realm.findUser(userIdentifier)
            if (user == null) {
                user = reassignUserTenant(realm, userIdentifier, tenantName, tenant)
            }

            //a user already linked to this tenant is left as it is
            val shouldCreateUser = user == null || user.jobGroup?.displayName != tenantId
            if (!shouldCreateUser) {
                // Returning here also skips adding the unit for the existing user.
                return@runTransaction
            }
            // The duplicate check reads the new user's own queues.
            val newUser = realm.createUser(userName, userEmail, userId, tenant)
            unit?.unitId?.let {
                if (!containsUnitWithId(it, newUser.queues)) {
                    newUser.queues.add(createUnit(it, unit.unitName))
                }
            }
        }
    }

    /**
     * Adds the unit only to a user found by the full identifier and only when no queue already
     * carries its id; a missing user makes this a no-op.
     */
    override fun addUnit(uniqueId: String, tenantId: String, userId: Int, unit: UnitModel) {
        RealmTransactions.runTransaction { realm ->

            realm.findUser(UserIdentifier(uniqueId, userId, tenantId, unit.unitId))
                ?.run {
                    if (!containsUnitWithId(unit.unitId, queues)) {
                        queues.add(createUnit(unit.unitId, unit.unitName))
                    }
                }
        }
    }

    override fun setEnabled(userIdentifier: UserIdentifier, isEnabled: Boolean) {
        RealmTransactions.runTransaction { realm ->
            realm.findUser(userIdentifier)
                ?.updateBusy(isEnabled)
        }
    }

    /**
     * The flag is assigned inside the lambda and read after the transaction; a missing user yields
     * false.
     */
    override fun isEnabled(userIdentifier: UserIdentifier): Boolean {
        var isBusy = false

        RealmTransactions.runTransaction { realm ->
            isBusy = realm.findUser(userIdentifier)?.busy ?: false
        }
        return isBusy
    }
}
