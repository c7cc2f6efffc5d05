/*
 * Session record linking to a machine by machineId; all three fields are nullable.
 */
package com.talsavio.realm.models

data class MachineSessionModel(
    val id: Int?,
    val name: String?,
    val machineId: Int?
)
