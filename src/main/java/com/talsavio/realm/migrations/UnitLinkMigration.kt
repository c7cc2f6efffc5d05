/*
 * Marks existing processes as needing user interaction and adds a runtimeType to favorite jobs. It
 * then links processes and robots to the units whose favorites use them.
 */
package com.talsavio.realm.migrations

import io.realm.FieldAttribute
import io.realm.RealmSchema

object UnitLinkMigration {

    private fun linkUnitToProcesses(schema: RealmSchema) {
        // The unit field is added to the target class before transform, since the linker writes it
        // for every unit.
        schema.get("UnitRealmObject")?.apply {
            schema.get("ProcessRealmObject")
                ?.addRealmObjectField("unit", this@apply)
            transform(UnitProcessLinker)
        }
    }

    private fun linkUnitToRobots(schema: RealmSchema) {
        schema.get("UnitRealmObject")?.apply {
            schema.get("RobotRealmObject")
                ?.addRealmObjectField("unit", this@apply)
            transform(UnitRobotLinker)
        }
    }

    fun migrate(schema: RealmSchema) {
        schema.get("ProcessRealmObject")
            ?.addField("requiresUserInteraction", Boolean::class.javaObjectType, FieldAttribute.REQUIRED)
            ?.transform(RequiresInteractionSetter)
        schema.get("FavoriteJobRealmObject")
            ?.addField("runtimeType", String::class.java)
        linkUnitToProcesses(schema)
        linkUnitToRobots(schema)
    }
}
