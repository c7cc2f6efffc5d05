/*
 * Robot record holding an id and a name, both nullable.
 */
package com.talsavio.realm.models

data class RobotModel(
    val id: Int?,
    val name: String?
)
