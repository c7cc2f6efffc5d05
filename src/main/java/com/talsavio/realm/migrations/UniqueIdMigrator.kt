/*
 * Copies the URL from a tenant's account instance into uniqueId, storing null when any link along
 * the way is missing.
 */
package com.talsavio.realm.migrations

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object UniqueIdMigrator : RealmObjectSchema.Function {

    override fun apply(obj: DynamicRealmObject) {
        obj.setString("uniqueId", obj.getObject("account")?.getObject("orchestratorInstance")?.getString("url"))
    }
}
