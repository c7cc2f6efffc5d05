/*
 * Machine record whose id, name and type may each be null.
 */
package com.talsavio.realm.models

data class MachineModel(
    val id: Int?,
    val name: String?,
    val type: String?
)
