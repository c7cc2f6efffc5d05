/*
 * Unit record with a required id and a nullable name.
 */
package com.talsavio.realm.models

data class UnitModel(
    val unitId: Int,
    val unitName: String?
)
