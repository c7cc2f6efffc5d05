/*
 * Schema transform function that marks each object it is applied to as requiring user interaction.
 */
package com.talsavio.realm.migrations

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object RequiresInteractionSetter : RealmObjectSchema.Function {

    override fun apply(obj: DynamicRealmObject) {
        obj.setBoolean("requiresUserInteraction", true)
    }
}
